/*
 * Click listener that turns the comment box back to a plain comment by clearing the reply fields
 * and restoring the default hint, then focuses the box.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.util.ScreenUtils;

class CommentInputResetListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;

    CommentInputResetListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingTitle = "";
        activity.extraText = "";
        activity.etSendMessage.setHint("评论");
        // Without focusable-in-touch-mode the requestFocus below is refused while the device is in
        // touch mode, so the keyboard would open with nothing focused.
        activity.etSendMessage.setFocusableInTouchMode(true);
        activity.etSendMessage.requestFocus();
        ScreenUtils.toggleKeyboard(activity);
    }
}
