/*
 * Confirm button of the delete-comment dialog: it closes the dialog and starts a DeleteCommentTask
 * whose only argument is the chosen comment's commentId.
 */
package com.peltazo.teamspace.home;

import android.app.Dialog;
import android.view.View;

import com.peltazo.teamspace.home.task.DeleteCommentTask;
import com.peltazo.teamspace.model.UserBean;

class DeleteCommentConfirmListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;
    private final Dialog dialog;
    private final UserBean comment;

    DeleteCommentConfirmListener(DynamicDetailAcitity dynamicDetailActivity, Dialog dialog, UserBean commentRegion) {
        activity = dynamicDetailActivity;
        this.dialog = dialog;
        comment = commentRegion;
    }

    @Override
    public void onClick(View v) {
        DeleteCommentTask task;
        if (dialog != null)
            dialog.dismiss();
        // A new task is built on each click. The comment deleted is the one captured when the
        // listener was made, not whichever row is selected later.
        task = new DeleteCommentTask(activity, true);
        task.execute((new String[] { comment.commentId }));
        dialog.dismiss();
    }
}
