/*
 * Starts the background video once the player is prepared, then turns on looping on the same
 * player.
 */
package com.peltazo.teamspace;

import android.media.MediaPlayer;

/**
 * 视频准备完成 — 开始播放（循环）。
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final BeforeMainActivity activity;

    VideoPreparedListener(BeforeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        player.setLooping(true);
    }
}
