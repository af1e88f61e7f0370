/*
 * Finishes the MyHobbiesActivity it holds when the bound view is clicked.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class MyHobbiesCloseListener implements View.OnClickListener {
    final MyHobbiesActivity activity;

    MyHobbiesCloseListener(MyHobbiesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
