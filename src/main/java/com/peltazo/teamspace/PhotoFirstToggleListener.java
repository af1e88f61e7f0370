package com.peltazo.teamspace;

import android.view.View;

/**
 * 首次拍照引导页 — 下一步。
 *
 * Hides the first map layout and shows the second one.
 */
class PhotoFirstToggleListener implements View.OnClickListener {

    final newUserPhotoFirstActivity activity;

    PhotoFirstToggleListener(newUserPhotoFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        // This is a one-way switch from page one to page two. Nothing in this class shows page one
        // again.
        activity.firstMapLayout.setVisibility(View.GONE);
        activity.secondMapLayout.setVisibility(View.VISIBLE);
    }
}
