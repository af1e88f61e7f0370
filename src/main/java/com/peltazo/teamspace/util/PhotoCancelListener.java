/*
 * Click handler for the photo sheet's cancel button; it dismisses the dialog, or does nothing when
 * the dialog is null.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class PhotoCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    PhotoCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
