package com.peltazo.teamspace.show;

import android.view.View;

/**
 * When clicking dismiss text, dismiss the dialog immediately.
 */
class DraftDismissListener implements View.OnClickListener {

    final ShowDraftActivity activity;

    DraftDismissListener(ShowDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the prompt and keeps the draft.
        activity.dialog.dismiss();
    }

}
