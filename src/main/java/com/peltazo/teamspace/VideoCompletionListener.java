/*
 * Restarts the pre-main background video whenever playback completes, setting the stored path
 * again before calling start.
 */
package com.peltazo.teamspace;

import android.media.MediaPlayer;

/**
 * 视频播放完成后重新播放。
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final BeforeMainActivity activity;

    VideoCompletionListener(BeforeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.videoView.setVideoPath(activity.videoPath);
        activity.videoView.start();
    }
}
