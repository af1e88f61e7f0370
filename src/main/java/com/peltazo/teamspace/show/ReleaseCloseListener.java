/*
 * Back button of the release title bar: it finishes ShowReleaseActivity without submitting
 * anything.
 */
package com.peltazo.teamspace.show;

import android.view.View;

class ReleaseCloseListener implements View.OnClickListener {

    final ShowReleaseActivity activity;

    ReleaseCloseListener(ShowReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
