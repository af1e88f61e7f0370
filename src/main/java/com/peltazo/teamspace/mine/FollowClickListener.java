/*
 * Follow button handler on the profile page. Logged-out users only get a toast. Logged-in users
 * send a follow or unfollow request for the viewed profile through FavoriteUserTask, with a
 * progress dialog.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.util.DialogHelper;

class FollowClickListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	FollowClickListener(final PersonalHomePageAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!PersonalHomePageAcitity.isLoggedIn()) {
			DialogHelper.showToast(this.activity, "请先登陆", false);
		} else {
			UserBean mUser = new UserBean();
			mUser.userId = PersonalHomePageAcitity.fansBean.userId;
			// The button image switches immediately, before the request returns. For example,
			// ifFavorite true shows the add image and sends follow=false, while ifFavorite false
			// shows the cancel image and sends follow=true.
			if (PersonalHomePageAcitity.fansBean.ifFavorite) {// 取消关注
				this.activity.btnAdd.setBackgroundResource(R.drawable.add_attention);
				new FavoriteUserTask(this.activity, true, false)
						.execute(new UserBean[]{mUser});
			} else {
				this.activity.btnAdd.setBackgroundResource(R.drawable.cancel_attention);
				new FavoriteUserTask(this.activity, true, true)
						.execute(new UserBean[]{mUser});
			}
		}
	}
}
