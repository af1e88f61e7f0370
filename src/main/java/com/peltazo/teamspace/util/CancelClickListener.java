/*
 * Click handler that cancels the given dialog, so any cancel listener set on that dialog also
 * runs.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
