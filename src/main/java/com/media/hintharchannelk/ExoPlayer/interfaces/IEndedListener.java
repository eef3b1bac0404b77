/*
 * Single callback for the end of playback; LiveTVFragment finishes its activity on it.
 */
package com.media.hintharchannelk.ExoPlayer.interfaces;

public interface IEndedListener {

    void onEnded();
}
