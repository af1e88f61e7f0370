/*
 * Confirm callback on the pre-main screen. It stops the background video only when it is playing,
 * opens the login activity and then closes the confirm dialog.
 */
package com.peltazo.teamspace;

import android.content.Intent;

import com.peltazo.teamspace.dialog.ActionCallback;
import com.peltazo.teamspace.mine.LodingActivity;

/**
 * Stops the background video if playing, opens LodingActivity and
 * dismisses the confirm dialog.
 */
class LoadingConfirmListener implements ActionCallback {

    final BeforeMainActivity activity;

    LoadingConfirmListener(BeforeMainActivity host) {
        this.activity = host;
    }

    @Override
    public void onAction() {
        if (activity.videoView.isPlaying()) {
            activity.videoView.stopPlayback();
        }

        Intent intent = new Intent(activity, LodingActivity.class);
        activity.startActivity(intent);
        activity.confirmDialog.dismiss();
    }
}
