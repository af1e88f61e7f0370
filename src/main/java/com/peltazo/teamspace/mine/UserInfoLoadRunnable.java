/*
 * Runnable that starts UserInfoTask for the profile page. It passes
 * PersonalHomePageAcitity.fansBean.userId, turned into a string, as the task's single parameter.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.task.UserInfoTask;

class UserInfoLoadRunnable implements Runnable {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	UserInfoLoadRunnable(final PersonalHomePageAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new UserInfoTask(this.activity)
				.execute(new String[]{PersonalHomePageAcitity.fansBean.userId + ""});
	}
}
