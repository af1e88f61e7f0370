/*
 * Opens EditPersonalInfoActivity to edit the sex, passing infopoint 6 and the current sex text,
 * and waits for a result under request code 6, the same value as infopoint.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class RegisterSexEditAltClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterSexEditAltClickListener(RegestPersonalInfoActivity activity) {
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
