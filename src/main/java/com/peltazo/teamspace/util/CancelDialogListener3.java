/*
 * Cancels the dialog given at construction on any click, so the dialog's cancel listener also
 * runs.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener3 implements View.OnClickListener {
    private final Dialog dialog;

    CancelDialogListener3(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
