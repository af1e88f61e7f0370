/*
 * Click handler that closes the detail activity it holds by calling the standard Activity finish
 * method on each tap.
 */
package com.peltazo.teamspace.home;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final DynamicDetailAcitity activity;

    FinishActivityListener(DynamicDetailAcitity activity) {
        this.activity=activity;
    }

    @Override public void onClick(View view) {
        activity.finish();
    }
}
