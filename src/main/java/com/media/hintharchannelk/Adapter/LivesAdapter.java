/*
 * Lists live channels in the video item layout; tapping any channel opens a new LiveTVFragment
 * with no arguments, whichever item was tapped.
 */
package com.media.hintharchannelk.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.media.hintharchannelk.Bean.MainItem;
import com.media.hintharchannelk.Fragment.LiveTVFragment;
import com.media.hintharchannelk.R;

import java.util.List;

/**
 * Live TV channels. A tap opens LiveTVFragment.
 */
public class LivesAdapter extends MainItemsAdapter {

    public LivesAdapter(Context context, List<MainItem> items) {
        super(context, items, R.layout.item_video);
    }

    @Override
    Fragment newScreen(MainItem item) {
        return new LiveTVFragment();
    }
}
