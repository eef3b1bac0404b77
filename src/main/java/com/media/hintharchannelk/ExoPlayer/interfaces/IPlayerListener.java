/*
 * Callbacks a player sends with progress, duration, and the start and end of buffering.
 */
package com.media.hintharchannelk.ExoPlayer.interfaces;

public interface IPlayerListener {

    void onUpdateProgress(float progress);

    void onSetDuration(long duration);

    void onBufferingStart();

    void onBufferingComplete();
}
