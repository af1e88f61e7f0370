/*
 * Accepts the date picked in the dialog: closes the dialog, shows the date in the birthday field
 * and starts an upload of the personal info.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.view.View;

class PersonalInfoConfirmClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    
    PersonalInfoConfirmClickListener(PersonalInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog!=null) {
            dialog.dismiss();
        }
        // selectedDate holds the wheel's date text; it is copied into hobbies before the upload.
        activity.hobbies = activity.selectedDate;
        activity.birthdayText.setText(activity.selectedDate);
        // The dialog is closed and the text set before the upload starts.
        activity.uploadPersonInfo(6);
    }
    
    private final Dialog dialog;
}
