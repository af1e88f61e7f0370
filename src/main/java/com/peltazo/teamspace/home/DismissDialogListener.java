/*
 * Click listener that dismisses the Dialog captured at construction and stores the detail
 * activity; when that dialog is null, a click leaves everything unchanged.
 */
package com.peltazo.teamspace.home;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final Dialog dialog;

    DismissDialogListener(DynamicDetailAcitity dynamicDetailActivity, Dialog dialog) {
        activity = dynamicDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
