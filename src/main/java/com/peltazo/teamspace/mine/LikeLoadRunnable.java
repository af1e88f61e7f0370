/*
 * Starts an UpvoteListTask for the given LikeActivity, passing that activity's userId field as the
 * task's only string parameter.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.UpvoteListTask;

class LikeLoadRunnable implements Runnable {
    final LikeActivity activity;

    LikeLoadRunnable(LikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpvoteListTask likeListTask = new UpvoteListTask(activity);
        likeListTask.execute(new String[]{activity.userId});
    }
}
