/*
 * Dismisses the dialog it was built with and leaves every field of the activity untouched.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.view.View;

class PersonalInfoCancelClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    
    PersonalInfoCancelClickListener(PersonalInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // A null dialog makes the click do nothing.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
    
    private final Dialog dialog;
}
