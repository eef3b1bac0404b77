/*
 * Owns one ExoPlayer at a time and renders it to this SurfaceView. The caller sets the URL and
 * listeners and then calls preparePlayer, and playback starts once the stream is ready.
 * releasePlayer frees the player; destroyPlayer also stops progress updates and drops the
 * listeners. Control callbacks drive the player, and its state changes go out to the
 * IPlayerListener and IEndedListener.
 */
package com.media.hintharchannelk.ExoPlayer.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.media.hintharchannelk.ExoPlayer.interfaces.IControlsListener;
import com.media.hintharchannelk.ExoPlayer.interfaces.IEndedListener;
import com.media.hintharchannelk.ExoPlayer.interfaces.IPlayerListener;

/**
 * Plays a stream URL with ExoPlayer on this view's surface. Takes the controls' actions and
 * reports buffering, duration and progress (a fraction of the duration) back to them.
 */
public class VideoPlayerView extends SurfaceView implements IControlsListener, Player.Listener {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private ExoPlayer mPlayer;
    private String mUrl;
    private IPlayerListener mPlayerListener;
    private IEndedListener mEndedListener;

    /**
     * While the controls are shown, reports the position every 500 ms as a fraction: 30000 ms into
     * a 120000 ms stream gives 0.25. A duration of zero or less, which includes ExoPlayer's
     * negative unset time, is skipped; the runnable reposts itself either way until it is removed.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.getDuration() > 0) {
                mPlayerListener.onUpdateProgress((float) mPlayer.getCurrentPosition() / mPlayer.getDuration());
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(IPlayerListener listener) {
        mPlayerListener = listener;
    }

    public void setEndedListener(IEndedListener listener) {
        mEndedListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Uses the URL from setUrl, so setUrl must come first; each call builds a new player into
     * mPlayer.
     */
    public void preparePlayer() {
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.addListener(this);
        mPlayer.setVideoSurfaceView(this);
        mPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(mUrl)));
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void destroyPlayer() {
        // Callbacks are removed first because the updater keeps reposting itself until it is
        // removed.
        removeCallbacks(mProgressUpdater);
        releasePlayer();
        mPlayerListener = null;
        mEndedListener = null;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Both listeners are called without null checks, so set them before preparePlayer.
        if (state == Player.STATE_BUFFERING) {
            mPlayerListener.onBufferingStart();
        } else if (state == Player.STATE_READY) {
            mPlayerListener.onBufferingComplete();
            // A stream of unknown length, such as a live one, reports C.TIME_UNSET, and the
            // duration text is then left unchanged.
            if (mPlayer.getDuration() != C.TIME_UNSET) {
                mPlayerListener.onSetDuration(mPlayer.getDuration());
            }
        } else if (state == Player.STATE_ENDED) {
            mEndedListener.onEnded();
        }
    }

    @Override
    public void onPlay() {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        // Audio focus can still be lost after the player was released.
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onSeekTo(float position) {
        // Turns the controls' fraction back into milliseconds: 0.5 of a 120000 ms stream seeks to
        // 60000 ms.
        mPlayer.seekTo((long) (position * mPlayer.getDuration()));
    }

    @Override
    public void onControlsShown() {
        // post runs the updater at once, and it repeats until onControlsHidden removes it.
        post(mProgressUpdater);
    }

    @Override
    public void onControlsHidden() {
        removeCallbacks(mProgressUpdater);
    }
}
