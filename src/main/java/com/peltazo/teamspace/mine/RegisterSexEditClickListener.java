/*
 * Opens EditPersonalInfoActivity for the sex field with infopoint 6 and the sex text entered so
 * far, and asks for a result under request code 6, equal to infopoint.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class RegisterSexEditClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterSexEditClickListener(RegestPersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditPersonalInfoActivity.class);
        intent.putExtra("infopoint", 6);
        intent.putExtra("sex", activity.sexEdit.getInputText().toString());
        activity.startActivityForResult(intent, 6);
    }
}
