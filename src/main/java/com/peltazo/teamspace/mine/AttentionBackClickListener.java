/*
 * Closes the attention screen when clicked, by calling finish on the activity it was given at
 * construction.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class AttentionBackClickListener implements View.OnClickListener {
    final AttentionToUserActivity activity;
    
    AttentionBackClickListener(AttentionToUserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
