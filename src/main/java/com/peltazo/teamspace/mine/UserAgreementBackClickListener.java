/*
 * Closes the user agreement screen on click by finishing the UserAgreementActivity given at
 * construction.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class UserAgreementBackClickListener implements View.OnClickListener {
    final UserAgreementActivity activity;
    
    UserAgreementBackClickListener(UserAgreementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
