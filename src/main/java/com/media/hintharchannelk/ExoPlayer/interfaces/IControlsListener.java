/*
 * Callbacks the video controls send for play, pause, seek and showing or hiding themselves.
 */
package com.media.hintharchannelk.ExoPlayer.interfaces;

public interface IControlsListener {

    void onPlay();

    void onPause();

    void onSeekTo(float position);

    void onControlsShown();

    void onControlsHidden();
}
