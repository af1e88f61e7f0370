/*
 * Closes the label activity on click, without setting a result.
 */
package com.peltazo.teamspace.dynamic;

import android.view.View;

class LabelCloseClickListener implements View.OnClickListener {
    final LabelActivity activity;

    LabelCloseClickListener(LabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
