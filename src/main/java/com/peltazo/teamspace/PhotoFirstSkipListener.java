/*
 * Closes the first-photo tutorial, writing the tutorial-seen marker into MY_SP before the activity
 * finishes.
 */
package com.peltazo.teamspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 引导完成。
 *
 * Sets SP_IS_SHOW_PHOTO=false so the first-camera tutorial is not shown again,
 * then closes.
 */
class PhotoFirstSkipListener implements View.OnClickListener {

    final newUserPhotoFirstActivity activity;

    PhotoFirstSkipListener(newUserPhotoFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        SharedPreferences sp = activity.getSharedPreferences(
                "MY_SP",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SP_IS_SHOW_PHOTO", false);
        // commit writes synchronously, so the flag is stored before finish runs.
        editor.commit();
        activity.finish();
    }
}
