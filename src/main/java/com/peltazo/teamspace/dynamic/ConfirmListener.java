/*
 * Confirm handler for the fans screen: it puts the activity's selectedFans into a result intent
 * under "extra_favoritebeans", sets RESULT_OK and closes the screen.
 */
package com.peltazo.teamspace.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "确定" returns the checked users under "extra_favoritebeans".
 */
class ConfirmListener implements View.OnClickListener {
    final FansActivity activity;

    ConfirmListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Reads the field at click time, so whatever selection the activity holds at that moment
        // is returned.
        data.putExtra("extra_favoritebeans", activity.selectedFans);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
