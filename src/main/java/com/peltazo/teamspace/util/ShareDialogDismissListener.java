/*
 * Cancel handler for the JSON-driven share sheet that dismisses the dialog if it is not null;
 * unlike CancelClickListener it dismisses instead of cancelling, so no cancel listener runs.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    ShareDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
