/*
 * Closes LebelListActivity with RESULT_OK and an empty intent. A caller that used
 * startActivityForResult, such as MyHobbiesLabelListener with request code 14, receives success
 * with no extras.
 */
package com.peltazo.teamspace.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LebelListConfirmListener implements View.OnClickListener {
    final LebelListActivity activity;

    LebelListConfirmListener(LebelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
