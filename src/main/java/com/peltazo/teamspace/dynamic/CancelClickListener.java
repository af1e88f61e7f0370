package com.peltazo.teamspace.dynamic;

import android.view.View;

/**
 * "取消" closes the folder chooser without a result.
 */
class CancelClickListener implements View.OnClickListener {
    final AlbumListActivity activity;

    CancelClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without setResult the caller gets RESULT_CANCELED.
        activity.finish();
    }
}
