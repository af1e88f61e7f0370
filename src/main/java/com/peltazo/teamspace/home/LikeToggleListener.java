/*
 * Toggles the user's like on the shown dynamic. A signed-out user only gets a toast. Otherwise the
 * icon and count change at once, a LikeDynamicTask is started with the dynamicId, and the local
 * dymc is flipped so the next click reverses it.
 */
package com.peltazo.teamspace.home;

import android.view.View;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.task.LikeDynamicTask;
import com.peltazo.teamspace.util.DialogHelper;

class LikeToggleListener implements android.view.View.OnClickListener {

    final DynamicDetailAcitity activity;

    LikeToggleListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (!DynamicDetailAcitity.isLoggedIn()) {
            DialogHelper.showToast(activity, "您还没有登录", false);
            return;
        }
        // upvoteTag 1 takes the like back; any other value, 0 included, goes to the like branch
        // below.
        if (activity.dymc.upvoteTag == 1) {
            activity.ivLike.setBackgroundResource(R.drawable.dynamic_item_like);
            // The new count is shown before upvoteUserNums changes. For example, a count of 5
            // shows "4", and upvoteUserNums then becomes 4.
            activity.tvLikeCount.setText(String.valueOf(activity.dymc.upvoteUserNums - 1));
            // The third argument is false here and true in the like branch, matching the direction
            // of the change.
            LikeDynamicTask task = new LikeDynamicTask(activity, true, false);
            task.execute((new StringBuilder(String.valueOf(activity.dymc.dynamicId)).toString()));
            activity.dymc.upvoteTag = 0;
            activity.dymc.upvoteUserNums--;
            // When comeFrom is "home", the updated dymc goes to MyApplication.sendHomeMessage;
            // equals is called on comeFrom, so it must not be null.
            if (activity.comeFrom.equals("home")) {
                MyApplication.sendHomeMessage(0, 3, activity.dymc);
            }
        } else {
            activity.ivLike.setBackgroundResource(R.drawable.dynamic_item_liketrue);
            activity.tvLikeCount.setText(String.valueOf(activity.dymc.upvoteUserNums + 1));
            LikeDynamicTask task = new LikeDynamicTask(activity, true, true);
            task.execute((new StringBuilder(String.valueOf(activity.dymc.dynamicId)).toString()));
            activity.dymc.upvoteTag = 1;
            activity.dymc.upvoteUserNums++;
            if (activity.comeFrom.equals("home")) {
                MyApplication.sendHomeMessage(0, 3, activity.dymc);
            }
        }
    }
}
