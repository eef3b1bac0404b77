/*
 * Shows category 1 items in a horizontal list. onCreateView creates the list and then calls
 * getData, which queues the request. Only after that are livesAdapter built and bound to the
 * RecyclerView. Volley delivers the response on the main thread after onCreateView has returned,
 * so livesAdapter already exists when the response fills lives_List and notifies it. getData posts
 * the saved user id and appends each returned item to the list.
 */
package com.media.hintharchannelk.Fragment;

import android.content.SharedPreferences;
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
import com.media.hintharchannelk.Adapter.LivesAdapter;
import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.MainActivity;
import com.media.hintharchannelk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple Fragment subclass.
 */
public class LiveTVChooserFragment extends Fragment {
    /**
     * Filled only by the getData response, and handed to livesAdapter.
     */
    List<MainItem> lives_List;
    LivesAdapter livesAdapter;
    RecyclerView recyclerView;
    String videoListUrl;


    public LiveTVChooserFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_tvs_fragment, container, false);
        recyclerView=view.findViewById(R.id.lives_rec);

        // Created before getData runs, so the response has a list to add to.
        lives_List = new ArrayList<>();

        try {
            // This only queues the request; the items arrive later through the listener.
            getData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        livesAdapter = new LivesAdapter(getActivity(), lives_List);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(livesAdapter);

        // The list is still empty at this point; the response handler notifies again once it has
        // filled it.
        livesAdapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Posts {"user_id": n} to categories/1/news, where n is the saved "user_id" preference, or 0
     * when none is saved. Each returned item is built with category "1".
     */
    public void getData() throws JSONException {
        JSONObject object=new JSONObject();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        int user_id = settings.getInt("user_id", 0);
        object.put("user_id", settings.getInt("user_id", 0));
        Log.i("Video user id", String.valueOf(user_id));
        Log.i("Json",object.toString());
        videoListUrl = getActivity().getResources().getString(R.string.base_url)+"categories/1/news";
        RequestQueue queue = MainActivity.getRequestQueue(getActivity());
        // Unlike the requests in HomeFragment, this is a POST that carries the user id in its
        // body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,videoListUrl,object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("ResponseCat",response.toString());
                        try {
                            JSONArray jsonArray=response.getJSONArray("data");

                            // Items are appended without clearing the list first, so a second call
                            // on the same list adds every item twice.
                            for(int i=0;jsonArray.length()>i;i++){
                                JSONObject data=jsonArray.getJSONObject(i);

                                // Every key read here is required. A missing key ends the loop,
                                // keeps the items added so far and skips the notify.
                                MainItem mainItem=new MainItem(data.getString("thumbnail_image"),
                                        data.getString("title"),data.getString("author"),
                                        data.getString("publish_date"),data.getString("video_link"),
                                        data.getString("body"),data.getString("id"),"1",data.getBoolean("is_favorite"));
                                lives_List.add(mainItem);
                                Log.i("thumbnail_image",data.getString("thumbnail_image"));

                            }

                            livesAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and the user is not told.
                Log.e("TAG", error.getMessage(), error);
            }
        })
        {
        };
        try
        {
            queue.add(jsonObjectRequest);
            // The policy passes an initial timeout of 0 ms together with Volley's default retry
            // count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
