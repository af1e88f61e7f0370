/*
 * Closes its PicktrueActivity on click by calling finish on it.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class PicktrueBackClickListener implements View.OnClickListener {
    final PicktrueActivity activity;
    
    PicktrueBackClickListener(PicktrueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
