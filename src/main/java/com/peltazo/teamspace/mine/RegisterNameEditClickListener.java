/*
 * Opens EditPersonalInfoActivity for the name field with infopoint 4 and the name typed so far,
 * and asks for a result under request code 4, equal to infopoint.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class RegisterNameEditClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterNameEditClickListener(RegestPersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditPersonalInfoActivity.class);
        intent.putExtra("infopoint", 4);
        intent.putExtra("name", activity.nameEdit.getInputText().toString());
        activity.startActivityForResult(intent, 4);
    }
}
