/*
 * Started when MineFragment posts it. Runs MineUserTask for the logged-in user, and does nothing
 * when BaseActivity.loginInfo is null.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.BaseActivity;

class MineTaskStarter implements Runnable {
    final MineFragment fragment;

    MineTaskStarter(MineFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {

        if (BaseActivity.loginInfo != null) {
            MineFragment.MineUserTask mineUserTask = fragment.new MineUserTask(fragment.getActivity());
            // Appending an empty string turns the numeric id into the task's single string
            // parameter.
            mineUserTask.execute(BaseActivity.loginInfo.user.userId + "");
        }
    }
}
