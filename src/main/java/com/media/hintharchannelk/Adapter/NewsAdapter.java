/*
 * Lists news articles in the item_news layout; a tap opens NewsDetailFragment with the tapped
 * item's fields as its arguments.
 */
package com.media.hintharchannelk.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.Fragment.NewsDetailFragment;
import com.media.hintharchannelk.R;

import java.util.List;

/**
 * News list items. A tap opens NewsDetailFragment.
 */
public class NewsAdapter extends MainItemsAdapter {

    public NewsAdapter(Context context, List<MainItem> items) {
        super(context, items, R.layout.item_news);
    }

    @Override
    Fragment newScreen(MainItem item) {
        // Unlike the video bundle, this one carries the thumbnail under Img and has no video link
        // or category; keys are matched exactly, case included.
        Bundle bundle = new Bundle();
        bundle.putString("Img", item.getThumbnailImage());
        bundle.putString("Author", item.getAuthor());
        bundle.putString("Date", item.getPublishDate());
        bundle.putString("Details", item.getBody());
        bundle.putString("Title", item.getTitle());
        bundle.putString("ID", item.getId());
        Fragment fragment = new NewsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
