package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.util.DialogHelper;

class ShareClickListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;

    ShareClickListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    /**
     * Shares whatever dymc the activity holds at the moment of the click.
     */
    @Override
    public void onClick(View v) {
        DialogHelper.showShareDialog(activity, activity.dymc);
    }
}
