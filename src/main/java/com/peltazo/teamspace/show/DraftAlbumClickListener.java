/*
 * Opens AlbumActivity from the draft list and finishes ShowDraftActivity, so the draft screen is
 * not kept underneath the album screen.
 */
package com.peltazo.teamspace.show;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.dynamic.AlbumActivity;

/**
 * When clicking album button, transit to {@link AlbumActivity}.
 */
class DraftAlbumClickListener implements View.OnClickListener {

    final ShowDraftActivity activity;

    DraftAlbumClickListener(ShowDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
