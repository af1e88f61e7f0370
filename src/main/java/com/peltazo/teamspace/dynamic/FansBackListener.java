package com.peltazo.teamspace.dynamic;

import android.view.View;

/**
 * "返回" on the fans screen: closes it without a result.
 */
class FansBackListener implements View.OnClickListener {
    final FansActivity activity;

    FansBackListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without setResult the caller gets RESULT_CANCELED.
        activity.finish();
    }
}
