/*
 * Closes the registration screen on click by finishing the RegestMenberActivity given at
 * construction.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final RegestMenberActivity activity;
    
    
    RegisterBackClickListener(RegestMenberActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
