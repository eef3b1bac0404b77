/*
 * Builds the home screen: a tab strip of category pages above an image slider filled from the
 * server. onCreateView sets up eight tabs and then asks the "slide-images" endpoint for the slider
 * pictures. The slider adapter, its dots and its auto-advance timer are only set up once that
 * answer arrives. Seven tabs are VideosFragment pages, each told its category by a "category_id"
 * argument, and one is a NewsFragment page. getData separately loads category 2 news into itemList
 * and refreshes videosAdapter. Both objects are created in onCreateView, so getData must not run
 * before it.
 */
package com.media.hintharchannelk.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple Fragment subclass.*/
public class HomeFragment extends Fragment {
    /**
     * The same list object is handed to videosAdapter; getData clears and refills it in place
     * rather than replacing it.
     */
    public List<MainItem> itemList;
    /**
     * Slider adapter; it stays null until the slide-images response has been parsed.
     */
    public CustomSwipeAdapter adapter;
    public MoviesAdapter videosAdapter;
    private RecyclerView recyclerView;
    /**
     * viewPager holds the slider images and tabsPager the category pages.
     */
    ViewPager viewPager,tabsPager;
    SmartTabLayout viewPagerTab;
    FragmentPagerItemAdapter tabsAdapter;
    /**
     * Request URLs, each built as the base_url string resource plus a path.
     */
    String SliderImage,categoryListUrl;

    public HomeFragment() {
        // Required empty public constructor
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.home_fragment, container, false);

        viewPager = view.findViewById(R.id.pager);
        tabsPager = view.findViewById(R.id.pagerTab);
        viewPagerTab = view.findViewById(R.id.viewpagertab);
        itemList = new ArrayList<>();
        videosAdapter = new MoviesAdapter(getActivity(), itemList);
        // The tabs appear in the order they are added. Each VideosFragment tab reads its category
        // from the "category_id" argument, and the NewsPaper tab gets no arguments.
        tabsAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems
                .with(getActivity())
                .add("News (Video)", VideosFragment.class,new Bundler().putString("category_id", "2").get()
                )
                .add("NewsPaper", NewsFragment.class)
                .add("Debate", VideosFragment.class,new Bundler().putString("category_id", "5").get())
                .add("Short Film", VideosFragment.class,new Bundler().putString("category_id", "6").get())
                .add("Cartoons", VideosFragment.class,new Bundler().putString("category_id", "7").get())
                .add("Food & Travel", VideosFragment.class,new Bundler().putString("category_id", "8").get())
                .add("Music", VideosFragment.class,new Bundler().putString("category_id", "9").get())
                .add("Funny", VideosFragment.class,new Bundler().putString("category_id", "10").get())
                .create());
        tabsPager.setAdapter(tabsAdapter);
        viewPagerTab.setViewPager(tabsPager);

        // The path is joined with no separator, so base_url must end with "/" for the address to
        // be valid.
        SliderImage=getActivity().getResources().getString(R.string.base_url)+"slide-images";
        JSONObject object = new JSONObject();
        RequestQueue queue = MainActivity.getRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,SliderImage,object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("SlideR",response.toString());
                        try {
                            // Expects {"data":[{"image":...}, ...]}. A missing "data" or "image"
                            // key jumps to the catch, and the slider is then never given an
                            // adapter.
                            JSONArray jsonArray=response.getJSONArray("data");
                            // The array is sized from the response, so three entries give
                            // imageUrls a length of 3, filled at indexes 0 to 2.
                            String imageUrls [] = new String [jsonArray.length()];
                            for(int i=0;jsonArray.length()>i;i++){
                                JSONObject data=jsonArray.getJSONObject(i);
                                imageUrls[i]=data.getString("image");

                                Log.d("ImagePatch",data.getString("image"));
                            }

                            // The adapter is only created after every URL has been read, so it
                            // never sees a partly filled array.
                            adapter = new CustomSwipeAdapter(getActivity(), imageUrls);

                            AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
                            appBarLayout.setExpanded(true);

                            TabLayout tabHost = view.findViewById(R.id.tabDots);
                            // The pager gets its adapter only on the next line; the true flag lets
                            // the dots refresh when the adapter changes.
                            tabHost.setupWithViewPager(viewPager, true);

                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);
                            // The timer is started only after the adapter is attached to the pager
                            // it drives.
                            adapter.setTimer(viewPager, 3);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                return headers;
            }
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


        return view;
    }

    /**
     * Loads category 2 news into itemList, replacing what an earlier call loaded, and refreshes
     * videosAdapter. The progress dialog is dismissed once the answer came, or an error.
     */
    public void getData()
    {
        // The dialog is shown before the request is sent, and each outcome below must dismiss it.
        final ProgressDialog progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        JSONObject object=new JSONObject();
        // The category 2 in this path is the same category that is given to every item built
        // below.
        categoryListUrl = getActivity().getResources().getString(R.string.base_url)+"categories/2/news";
        RequestQueue queue = MainActivity.getRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,categoryListUrl,object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("ResponseCat",response.toString());
                        try {
                            JSONArray jsonArray=response.getJSONArray("data");
                            // The list is cleared only after "data" has been read, so a response
                            // without that key keeps the old items.
                            itemList.clear();

                            for(int i=0;jsonArray.length()>i;i++){
                                JSONObject data=jsonArray.getJSONObject(i);

                                // Every key is required. A missing key ends the loop and keeps the
                                // items already added, but it skips the notify.
                                // The category "2" matches the one in the URL.
                                MainItem mainItem=new MainItem(data.getString("thumbnail_image"),
                                        data.getString("title"),data.getString("author"),
                                        data.getString("publish_date"),data.getString("video_link"),
                                        data.getString("body"),data.getString("id"),"2",data.getBoolean("is_favorite"));
                                itemList.add(mainItem);
                                Log.i("thumbnail_image",data.getString("thumbnail_image"));

                            }

                            // A single notify after the loop refreshes the whole list at once.
                            videosAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list keeps its previous items; only the dialog
                // is closed.
                Log.e("TAG", error.getMessage(), error);
                progressDialog.dismiss();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                Log.i("Header!","Headers ... "+headers);
                return headers;
            }
        };
        try
        {
            queue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
