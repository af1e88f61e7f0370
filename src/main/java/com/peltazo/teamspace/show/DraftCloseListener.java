/*
 * Back handler for ShowDraftActivity that only finishes the activity; no draft is saved or
 * changed.
 */
package com.peltazo.teamspace.show;

import android.view.View;

/**
 * Return to last activity when clicking back
 */
class DraftCloseListener implements View.OnClickListener {

    final ShowDraftActivity activity;

    DraftCloseListener(ShowDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
