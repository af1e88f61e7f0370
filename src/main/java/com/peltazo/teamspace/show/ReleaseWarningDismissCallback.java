/*
 * OK button of the fan-count warning: it reaches through ReleaseCheckCallback to its
 * ReleaseSubmitClickListener's activity and dismisses the shared dialog, and nothing is submitted.
 */
package com.peltazo.teamspace.show;

import com.peltazo.teamspace.dialog.ActionCallback;

class ReleaseWarningDismissCallback implements ActionCallback {

    final ReleaseCheckCallback parent;

    ReleaseWarningDismissCallback(ReleaseCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        // Callback when clicking right text.
        parent.parent.activity.dialog.dismiss();
    }

}
