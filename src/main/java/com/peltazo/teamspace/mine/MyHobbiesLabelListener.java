/*
 * Opens LebelListActivity for a result under request code 14. LebelListConfirmListener answers
 * with RESULT_OK, which reaches MyHobbiesActivity's result callback under that code.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.view.View;

class MyHobbiesLabelListener implements View.OnClickListener {
    final MyHobbiesActivity activity;

    MyHobbiesLabelListener(MyHobbiesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent labelListIntent = new Intent(activity, LebelListActivity.class);
        activity.startActivityForResult(labelListIntent, 14);
    }
}
