/*
 * Builds its controls in code: a centred spinner and a bottom bar with a button, a seek bar and
 * duration text, both hidden at first. Taps on the view toggle the bar and report that to the
 * IControlsListener, the button toggles play state, and user drags become fractional seeks. In the
 * other direction, the player pushes progress, duration and buffering state in through the
 * IPlayerListener methods.
 */
package com.media.hintharchannelk.ExoPlayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.hintharchannelk.ExoPlayer.interfaces.IControlsListener;
import com.media.hintharchannelk.ExoPlayer.interfaces.IPlayerListener;

/**
 * Playback controls: a play/pause button, a seek bar and the duration, shown or hidden by a tap,
 * and a buffering indicator. Positions are fractions of the duration.
 */
public class VideoControlsView extends FrameLayout implements IPlayerListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Range of the seek bar, giving steps of a thousandth of the duration: progress 0.25 becomes
     * 250, and a drag to 250 becomes 0.25.
     */
    private static final int SEEK_MAX = 1000;

    private final LinearLayout mBar;
    private final Button mPlayPause;
    private final SeekBar mSeekBar;
    private final TextView mDuration;
    private final ProgressBar mBuffering;
    private IControlsListener mControlsListener;
    /**
     * Starts true, with the button reading Pause, to match VideoPlayerView, which prepares its
     * player with play-when-ready set.
     */
    private boolean mPlaying = true;

    public VideoControlsView(Context context) {
        super(context);
        mBuffering = new ProgressBar(context);
        mBuffering.setVisibility(GONE);
        addView(mBuffering, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setVisibility(GONE);
        mPlayPause = new Button(context);
        mPlayPause.setText("Pause");
        mBar.addView(mPlayPause);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(SEEK_MAX);
        // Width 0 with weight 1 lets the seek bar take whatever width the button and duration text
        // leave.
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDuration = new TextView(context);
        mDuration.setTextColor(Color.WHITE);
        mBar.addView(mDuration);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setControlsListener(IControlsListener listener) {
        mControlsListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap on the button is taken by the button's own listener, so it does not toggle the
        // bar. Every branch calls mControlsListener without a null check, so setControlsListener
        // must come before the first tap.
        if (v == mPlayPause) {
            mPlaying = !mPlaying;
            mPlayPause.setText(mPlaying ? "Pause" : "Play");
            if (mPlaying) {
                mControlsListener.onPlay();
            } else {
                mControlsListener.onPause();
            }
        } else if (mBar.getVisibility() == VISIBLE) {
            mBar.setVisibility(GONE);
            mControlsListener.onControlsHidden();
        } else {
            mBar.setVisibility(VISIBLE);
            mControlsListener.onControlsShown();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from onUpdateProgress arrive with fromUser
        // false, so they do not feed back into a seek.
        if (fromUser) {
            mControlsListener.onSeekTo((float) progress / SEEK_MAX);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onUpdateProgress(float progress) {
        mSeekBar.setProgress(Math.round(progress * SEEK_MAX));
    }

    @Override
    public void onSetDuration(long duration) {
        // Duration arrives in milliseconds, and integer division drops the remainder before
        // formatting, so 125999 ms shows as 02:05.
        mDuration.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    @Override
    public void onBufferingStart() {
        mBuffering.setVisibility(VISIBLE);
    }

    @Override
    public void onBufferingComplete() {
        mBuffering.setVisibility(GONE);
    }
}
