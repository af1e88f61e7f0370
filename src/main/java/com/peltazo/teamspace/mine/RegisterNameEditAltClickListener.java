/*
 * Opens EditPersonalInfoActivity to edit the name, passing infopoint 4 and the current name text,
 * and waits for a result under request code 4, the same value as infopoint.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class RegisterNameEditAltClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterNameEditAltClickListener(RegestPersonalInfoActivity activity) {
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
