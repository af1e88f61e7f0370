/*
 * Submits the users picked on the attention screen: when the activity's selection check passes,
 * their ids are joined into one request body and sent by a FavoriteUserTask.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.model.UserBean;

class AttentionSubmitClickListener implements View.OnClickListener {
    final AttentionToUserActivity activity;
    
    AttentionSubmitClickListener(AttentionToUserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Nothing is sent when the check fails.
        if (activity.validateSelection()) {
            UserBean body = new UserBean();
            body.userIds = activity.joinUserIds(activity.selectedUsers);
            new FavoriteUserTask(activity, true, true).execute(body);
        }
    }
}
