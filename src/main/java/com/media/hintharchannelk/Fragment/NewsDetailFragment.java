/*
 * Shows one news article from the fragment arguments, with its image and HTML body, followed by a
 * vertical list of other articles. onCreateView builds the request URLs, loads the image through
 * Glide, renders the text, then calls getData before binding newsList to a NewsAdapter. getData
 * shows a progress dialog and posts the stored user id to a fixed category's news endpoint. In the
 * callback, it appends each returned article whose id differs from the one shown, then notifies
 * the adapter. The dialog is dismissed after a parsed response, after a parse failure and after a
 * network error.
 */
package com.media.hintharchannelk.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.media.hintharchannelk.Adapter.CustomSwipeAdapter;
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

public class NewsDetailFragment extends Fragment {
    /**
     * Shared by reference with newsAdapter; the response callback appends to it in place.
     */
    List<MainItem> newsList;
    String newsListUrl, advertise_url;
    NewsAdapter newsAdapter;
    TextView author, date, details, title;
    CustomSwipeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.news_details_list, container, false);
        advertise_url = getActivity().getResources().getString(R.string.base_url) + "advertises";
        // Unlike the movie screen, the category segment here is fixed in the URL rather than taken
        // from the arguments.
        newsListUrl = getActivity().getResources().getString(R.string.base_url) + "categories/3/news";
        // The bundle must contain Img, Author, Date, Details, Title and ID.
        Bundle newsDetails = this.getArguments();
        author = v.findViewById(R.id.details_author);
        date = v.findViewById(R.id.details_date);
        details = v.findViewById(R.id.details_news);
        title = v.findViewById(R.id.title_details_news);
        ImageView image = v.findViewById(R.id.image_details);
        // The launcher background drawable is loaded as a thumbnail request, so it shows until the
        // image at the "Img" address finishes loading.
        Glide.with(this)
                .load(newsDetails.getString("Img"))
                .thumbnail(Glide.with(this).load(R.drawable.ic_launcher_background))
                .into(image);
        author.setText(newsDetails.getString("Author"));
        date.setText(newsDetails.getString("Date"));
        Log.i("Body", newsDetails.getString("Details"));
        // Compact mode needs API 24; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            details.setText(Html.fromHtml(newsDetails.getString("Details"), Html.FROM_HTML_MODE_COMPACT));// for 24 api and more

        } else {
            details.setText(Html.fromHtml(newsDetails.getString("Details")));// or for older api
        }
        title.setText(newsDetails.getString("Title"));

        newsList = new ArrayList<>();
        // Called before the adapter exists; the response arrives on the main thread later, after
        // newsAdapter is assigned below.
        getData(newsDetails.getString("ID"));

        RecyclerView rec = v.findViewById(R.id.related_list_news);
        newsAdapter = new NewsAdapter(getActivity(), newsList);
        rec.setLayoutManager(new LinearLayoutManager(getActivity()));
        rec.setAdapter(newsAdapter);
        // Nothing is in the list yet; it fills when the callback notifies the adapter.
        newsAdapter.notifyDataSetChanged();

        return v;
    }

    public void getData(final String id1) {
        // Built from getContext, so the fragment must be attached when getData runs.
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage("Loading...");
        // Shown before the request is queued and closed by one of the callbacks.
        progress.show();
        JSONObject jsonObjectParams = new JSONObject();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        try {
            // Falls back to 0 when no user id has been saved.
            jsonObjectParams.put("user_id", prefs.getInt("user_id", 0));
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
                                // The video link slot gets a constant rather than a response
                                // field, and the category comes from each item's own category_id.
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
                                // Skips the article already on screen: with id1 "7" and ids 6, 7
                                // and 8, newsList gets 6 and 8.
                                if (!id1.equals(item.getString("id"))) {
                                    newsList.add(Item);

                                }
                                Log.i("thumbnail_image", item.getString("thumbnail_image"));

                            }
                            //notify adapter
                            newsAdapter.notifyDataSetChanged();
                            // Dismissed after the adapter is notified, so the dialog stays up
                            // through the list update.
                            progress.dismiss();
                        } catch (JSONException e) {
                            // A missing or mistyped field stops the loop; items added before it
                            // stay in newsList, and notifyDataSetChanged is not reached on this
                            // path.
                            e.printStackTrace();
                            progress.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Closes the dialog when the request fails so the screen is not left blocked.
                progress.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Marks the POST body as JSON.
                headers.put("Content-Type", "application/json");
                Log.i("Header!", "Headers ... " + headers);
                return headers;
            }
        };

        try {
            //adding the request to volley
            queue.add(jsonObjectRequest);
            // Uses a zero initial timeout with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
