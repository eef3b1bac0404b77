package com.media.hintharchannelk.ExoPlayer.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place in the player layout that holds the playback controls, over the video.
 */
public class ControlsContainer extends FrameLayout {

    public ControlsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
