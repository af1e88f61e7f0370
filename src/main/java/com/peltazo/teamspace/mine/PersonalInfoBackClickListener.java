/*
 * Closes the personal info screen on click by finishing the activity held since construction.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class PersonalInfoBackClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    
    PersonalInfoBackClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
