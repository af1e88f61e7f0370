/*
 * Click listener for one choice in a date dialog: it closes the dialog and passes the activity an
 * intent whose "date" extra is 10, through handleDialogResult.
 */
package com.peltazo.teamspace.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DateChoice10Listener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final Dialog dialog;

    DateChoice10Listener(DynamicDetailAcitity dynamicDetailActivity, Dialog dialog) {
        activity = dynamicDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("date", 10);
        Activity contextActivity = (Activity) DynamicDetailAcitity.context;
        // -1 is the value of Activity.RESULT_OK, passed with the intent built just above.
        activity.handleDialogResult(-1, intent);
        dialog.dismiss();
    }
}
