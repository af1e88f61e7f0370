/*
 * Finishes the LikeActivity it holds when the bound view is clicked.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class LikeCloseListener implements View.OnClickListener {
    final LikeActivity activity;

    LikeCloseListener(LikeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
