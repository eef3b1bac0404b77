/*
 * Lists videos in the item_video layout; a tap opens MovieDetailFragment with the tapped item's
 * fields packed into its arguments.
 */
package com.media.hintharchannelk.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.Fragment.MovieDetailFragment;
import com.media.hintharchannelk.R;

import java.util.List;

/**
 * Video grid items. A tap opens MovieDetailFragment.
 */
public class MoviesAdapter extends MainItemsAdapter {

    public MoviesAdapter(Context context, List<MainItem> items) {
        super(context, items, R.layout.item_video);
    }

    @Override
    Fragment newScreen(MainItem item) {
        // Bundle values are found only by their exact key, case included, so the receiver has to
        // ask for category_id, Author, Date, Details, Title, link and ID exactly as written; the
        // thumbnail is not passed.
        Bundle bundle = new Bundle();
        bundle.putString("category_id", item.getCategoryId());
        bundle.putString("Author", item.getAuthor());
        bundle.putString("Date", item.getPublishDate());
        bundle.putString("Details", item.getBody());
        bundle.putString("Title", item.getTitle());
        bundle.putString("link", item.getVideoLink());
        bundle.putString("ID", item.getId());
        Fragment fragment = new MovieDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
