package com.peltazo.teamspace.dynamic;

import android.view.View;

/**
 * "返回" on the release screen: the same as the back key.
 */
class ReleaseBackListener implements View.OnClickListener {
    final DynamicReleaseActivity activity;

    ReleaseBackListener(DynamicReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any onBackPressed override of the activity also applies to this button.
        activity.onBackPressed();
    }
}
