/*
 * Click handler for the cancel button of the DynamicItem share sheet; it dismisses the dialog when
 * one was given, and otherwise does nothing.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class ShareCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    ShareCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
