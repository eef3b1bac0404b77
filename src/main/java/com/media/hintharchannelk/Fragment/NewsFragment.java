/*
 * Lists the articles of one fixed category in a vertical list. onCreateView creates the empty
 * newsList, starts getData, and binds the list to a NewsAdapter. getData posts the stored user id.
 * Its callback arrives on the main thread after the view is built, appends every returned article
 * to newsList and notifies the adapter. Unlike the detail screens, no item is filtered out and no
 * progress dialog is shown.
 */
package com.media.hintharchannelk.Fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.media.hintharchannelk.Adapter.NewsAdapter;
import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.MainActivity;
import com.media.hintharchannelk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    /**
     * newsAdapter holds this same list object, so items added in the callback appear once it is
     * notified.
     */
    List<MainItem> newsList;
    String newsListUrl;
    NewsAdapter newsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.news_fragment, container, false);
        // Set before getData runs, because getData reads it when creating the request.
        newsListUrl = getActivity().getResources().getString(R.string.base_url) + "categories/3/news";
        newsList = new ArrayList<>();
        // Asynchronous; newsAdapter below is assigned before the response is delivered.
        getData();
        RecyclerView rec = v.findViewById(R.id.news_rec);
        newsAdapter = new NewsAdapter(getActivity(), newsList);
        rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        rec.setAdapter(newsAdapter);
        // No items yet; the list fills from the response.
        newsAdapter.notifyDataSetChanged();
        return v;
    }


    public void getData() {
        JSONObject jsonObjectParams = new JSONObject();
        // 0 when no user id is stored; the value is also logged below.
        int user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("user_id", 0);
        try {
            jsonObjectParams.put("user_id", user_id);
            Log.i("News user id", String.valueOf(user_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //creating volley request obj
        RequestQueue queue = MainActivity.getRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                newsListUrl, jsonObjectParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("ResponseCat", response.toString());
                        try {
                            //getting the data
                            JSONArray dataArray = response.getJSONArray("data");
                            // calling items class to set the values
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject item = dataArray.getJSONObject(i);
                                // The fifth argument is a constant rather than read from the
                                // response; the category comes from each item's category_id.
                                MainItem Item = new MainItem
                                        (
                                                item.getString("thumbnail_image"),
                                                item.getString("title"),
                                                item.getString("author"),
                                                item.getString("publish_date"),
                                                "",
                                                item.getString("body"),
                                                item.getString("id"),
                                                item.getString("category_id"),
                                                item.getBoolean("is_favorite")



                                        );
                                // Every parsed item is added with no filtering, so an id repeated
                                // in the response produces a repeated row.
                                newsList.add(Item);
                                Log.i("thumbnail_image", item.getString("thumbnail_image"));

                            }
                            //notify adapter
                            newsAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // A bad or missing field ends the loop; items already added stay in
                            // newsList, and the adapter is not notified on this path.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is only logged; the list stays as it was.
                Log.e("TAG", error.getMessage(), error);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the request body as JSON.
                headers.put("Content-Type", "application/json");
                Log.i("Header!", "Headers ... " + headers);
                return headers;
            }
        };

        try {
            //adding the request to volley
            queue.add(jsonObjectRequest);
            // Uses a zero initial timeout with Volley's default retries and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
