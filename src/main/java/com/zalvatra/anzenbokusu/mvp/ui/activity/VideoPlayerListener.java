/*
 * Handles the previous and next buttons of the video player's play group by moving
 * VideoPlayerActivity's currentPosition and reloading the file at that position. Taps that
 * CommonUtils.isFastClick judges too fast are ignored.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.utils.CommonUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import unnamed.Logger;

class VideoPlayerListener implements JCVideoPlayerStandard.OnPlayGroupClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    // Plays the previous video
    @Override
    public void onPrevious() {
        if (CommonUtils.isFastClick()) return;
        Logger.log("onPrevious");
        activity.currentPosition--;
        activity.loadCurrentFile();
    }

    // Plays the next video unless the last one is already playing
    @Override
    public void onNext() {
        if (CommonUtils.isFastClick()) return;
        Logger.log("onNext");
        // With a fileList of size 5, position 4 is the last index, so next returns here without
        // changing anything.
        if (activity.currentPosition == activity.fileList.size() - 1) return;
        activity.currentPosition++;
        activity.loadCurrentFile();
    }
}
