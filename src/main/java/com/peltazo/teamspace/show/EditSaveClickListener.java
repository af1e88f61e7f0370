/*
 * Save button of the show editor: it builds a yes/no TextDialog, stores it in the activity's
 * localStore, and wires SaveCancelCallback to the left button and SaveConfirmCallback to the
 * right.
 */
package com.peltazo.teamspace.show;

import android.view.View;

import com.peltazo.teamspace.dialog.TextDialog;

class EditSaveClickListener implements View.OnClickListener {

    final ShowEditActivity activity;

    EditSaveClickListener(ShowEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kept in the activity field because both callbacks reach the dialog through
        // parent.activity.localStore to dismiss it.
        activity.localStore = new TextDialog(activity);
        activity.localStore.setContentText("是否保存这条极酷秀？");
        activity.localStore.setLeftText("否");
        activity.localStore.setLeftCallback(new SaveCancelCallback(this));

        activity.localStore.setRightText("是");
        activity.localStore.setRightCallback(new SaveConfirmCallback(this));

        activity.localStore.show();
    }

}
