/*
 * When run, starts a new DynamicImageListTask bound to the activity, passing the activity's userId
 * as its only argument.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.DynamicImageListTask;

class PicktrueLoadRunnable implements Runnable {
    final PicktrueActivity activity;
    
    PicktrueLoadRunnable(PicktrueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        new DynamicImageListTask(activity).execute(activity.userId);
    }
}
