/*
 * Takes the user info fetched for ReleaseSubmitClickListener and either calls its submitRelease or
 * shows a one-button warning dialog that names the required count.
 */
package com.peltazo.teamspace.show;

import com.peltazo.callback.ResponseCallback;
import com.peltazo.teamspace.dialog.TextDialog;
import com.peltazo.teamspace.model.UserBean;

class ReleaseCheckCallback implements ResponseCallback {

    final ReleaseSubmitClickListener parent;

    ReleaseCheckCallback(ReleaseSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(UserBean user) {
        // Sends once the women fans reach the threshold; an equal count is enough.
        if (user.threshold <= user.womenFansNum) {
            // For example, threshold 50 with 50 or more women fans submits, and 49 shows the
            // warning.
            parent.submitRelease();
        }
        else {
            // The warning replaces activity.dialog, which ReleaseWarningDismissCallback later
            // dismisses through this object.
            parent.activity.dialog = new TextDialog(parent.activity, true);
            String errorMsg = "因为您的女性粉丝还没有达到" + user.threshold
                + "位，所以除了评论之外还不能发布其他内容。";
            parent.activity.dialog.setContentText(errorMsg);
            parent.activity.dialog.setRightText("确定");
            parent.activity.dialog.setRightCallback(new ReleaseWarningDismissCallback(this));
            parent.activity.dialog.show();
        }
    }

}
