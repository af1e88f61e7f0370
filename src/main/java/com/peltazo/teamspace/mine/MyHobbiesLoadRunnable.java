/*
 * Starts a LabelListTask for the given MyHobbiesActivity with true as its second argument and an
 * empty Void array, so the task gets no parameters.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.LabelListTask;

class MyHobbiesLoadRunnable implements Runnable {
    final MyHobbiesActivity activity;

    MyHobbiesLoadRunnable(MyHobbiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LabelListTask labelListTask = new LabelListTask(activity, true);
        labelListTask.execute(new Void[0]);
    }
}
