/*
 * Finishes the LodingActivity it holds when the bound view is clicked.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class LodingCloseListener implements View.OnClickListener {
    final LodingActivity activity;

    LodingCloseListener(LodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
