/*
 * Dismisses the held dialog on click; unlike cancel, this runs no cancel listener, and a null
 * dialog does nothing.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
    }
}
