/*
 * Leaves the personal info step for the main screen: starts MainActivity, then finishes this
 * activity so back does not return to it.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.MainActivity;

class RegisterHomeClickListener implements View.OnClickListener {
    final RegestPersonalInfoActivity activity;
    
    RegisterHomeClickListener(RegestPersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
