/*
 * The data file is read once in start, so edits to it need a restart; each matched path is
 * answered as {"data": [...]}, with news kept only where its category_id string equals the path
 * segment exactly, so an unknown category gives an empty array, not 404.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the channel's JSON web API, which can't be reached here. Serves the slides and the
 * news items of its JSON data file ({"slide-images": [...], "news": [...]}) on 127.0.0.1 under
 * /channelhinthar/public/api/, to GET and POST alike; other paths get 404.
 * Alone: java stub.ApiServer PORT DATA_FILE
 */
public class ApiServer {
    private static final String PREFIX = "/channelhinthar/public/api/";
    private static final Pattern CATEGORY_NEWS = Pattern.compile("categories/([^/]+)/news");

    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        final JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            answer(exchange, data, exchange.getRequestURI().getPath().substring(PREFIX.length()));
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONObject data, String path) throws IOException {
        Matcher category = CATEGORY_NEWS.matcher(path);
        JSONArray answer = null;
        byte[] bytes;
        try {
            if (path.equals("slide-images")) {
                answer = data.getJSONArray("slide-images");
            } else if (category.matches()) {
                answer = new JSONArray();
                JSONArray news = data.getJSONArray("news");
                for (int i = 0; i < news.length(); i++) {
                    if (category.group(1).equals(news.getJSONObject(i).optString("category_id"))) {
                        answer.put(news.getJSONObject(i));
                    }
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            bytes = new JSONObject().put("data", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("API stand-in on http://127.0.0.1:" + args[0] + PREFIX);
    }
}
