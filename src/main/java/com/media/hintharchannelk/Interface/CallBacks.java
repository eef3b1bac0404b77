/*
 * Callback contracts for passing arbitrary data and for player end and item-click events.
 */
package com.media.hintharchannelk.Interface;

public interface CallBacks {
    void callbackObserver(Object data);

    public interface playerCallBack {
        void onPlayingEnd();
        void onItemClickOnItem(Integer posotion);
    }
}
