/*
 * Opens RegestMenberActivity when clicked. LodingActivity is not finished, so it stays below the
 * new screen in the back stack.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class LodingRegisterListener implements android.view.View.OnClickListener {
    final LodingActivity activity;

    LodingRegisterListener(LodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegestMenberActivity.class);
        activity.startActivity(intent);
    }
}
