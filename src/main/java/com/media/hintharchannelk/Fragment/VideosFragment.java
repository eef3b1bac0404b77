/*
 * Shows one category's videos in a three-column grid. onCreateView reads the category_id argument,
 * builds the category's news URL, calls getData, and attaches a MoviesAdapter over videoList.
 * getData POSTs the stored user id through MainActivity's shared Volley queue. The response
 * listener parses each entry of the "data" array into a MainItem, appends it to that same list and
 * notifies the adapter. The grid therefore starts empty and fills when the response arrives.
 */
package com.media.hintharchannelk.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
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
import com.media.hintharchannelk.Adapter.CustomSwipeAdapter;
import com.media.hintharchannelk.Adapter.MoviesAdapter;
import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.MainActivity;
import com.media.hintharchannelk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFragment extends Fragment {
    RecyclerView recyclerView;
    List<MainItem> videoList;
    MoviesAdapter videosAdapter;
    ViewPager viewPager;
    String videoListUrl, category;

    int current;
    CustomSwipeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.live_tvs_fragment, container, false);
        Bundle bundle = this.getArguments();
        // The fragment must be created with arguments holding category_id, because getArguments
        // returns null when none were set.
        category = bundle.getString("category_id");
        // With category 1, the URL is base_url followed by categories/1/news.
        videoListUrl = getActivity().getResources().getString(R.string.base_url) + "categories/"+category+"/news";
        recyclerView = v.findViewById(R.id.lives_rec);
        videoList = new ArrayList<>();
        try {
            // getData only enqueues the request, so the adapter below is already attached by the
            // time Volley delivers the response on the main thread.
            getData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videosAdapter = new MoviesAdapter(getActivity(), videoList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(videosAdapter);
        videosAdapter.notifyDataSetChanged();
        return v;
    }


    /**
     * Throws JSONException only while building the request body; parse errors are caught inside
     * the response listener.
     */
    public void getData() throws JSONException {
        JSONObject jsonObjectParams = new JSONObject();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When no user_id is stored, the body sent is {"user_id":0}.
        int user_id = prefs.getInt("user_id", 0);
        jsonObjectParams.put("user_id", prefs.getInt("user_id", 0));
        Log.i("Video user id", String.valueOf(user_id));
        Log.i("Json", jsonObjectParams.toString());
        //creating volley request obj
        RequestQueue queue = MainActivity.getRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                videoListUrl, jsonObjectParams,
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
                                // Each item's category comes from this fragment's argument, not
                                // from the JSON entry.
                                MainItem Item = new MainItem
                                        (
                                                item.getString("thumbnail_image"),
                                                item.getString("title"),
                                                item.getString("author"),
                                                item.getString("publish_date"),
                                                item.getString("video_link"),
                                                item.getString("body"),
                                                item.getString("id"),
                                                category,
                                                item.getBoolean("is_favorite")

                                        );

                                videoList.add(Item);

                                Log.i("author", item.getString("author"));

                            }

                            //notify adapter
                            videosAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the failure is only logged, and the grid keeps
                // whatever it already shows.
                Log.e("TAG", error.getMessage(), error);
            }
        }) {
        };

        // Anything thrown while enqueuing or setting the retry policy is logged here, so
        // onCreateView still returns its view.
        try {
            //adding the request to volley
            queue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
