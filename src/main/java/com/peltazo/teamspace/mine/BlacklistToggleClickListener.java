/*
 * Handles the block/unblock option of a dialog on the profile page. For a logged-in user, a click
 * adds or removes the viewed profile's user id on the RongIM blacklist; a user without a saved
 * token is sent to the login screen instead. The outcome is applied later by BlacklistAddCallback
 * or BlacklistRemoveCallback, which reach the activity through this listener's field.
 */
package com.peltazo.teamspace.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.rongim.RongImManager;

import io.rong.imlib.RongIMClient;

class BlacklistToggleClickListener implements View.OnClickListener {
	/**
	 * Outer field of {@link PersonalHomePageAcitity}
	 */
	final PersonalHomePageAcitity activity;

	private final Dialog dialog;

	BlacklistToggleClickListener(final PersonalHomePageAcitity activity,
			final Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Login is judged only by a non-empty value under SP_LOGIN_TOKEN in the private
		// SP_LOGIN_SP preferences.
		SharedPreferences preferences = MyApplication.getInstance()
				.getSharedPreferences("SP_LOGIN_SP",
						Context.MODE_PRIVATE);
		String token = preferences.getString("SP_LOGIN_TOKEN", "");
		if (!TextUtils.isEmpty(token)) {
			if (RongIMClient.getInstance() != null
					&& !TextUtils.isEmpty(PersonalHomePageAcitity.fansBean.userId
							+ "")) {
				// Direction comes from the cached RongImManager.blacklistStatus; anything but
				// IN_BLACK_LIST, null included, adds the user.
				if (!RongImManager.IN_BLACK_LIST_KEY.equals(RongImManager.blacklistStatus)) {
					RongIMClient.getInstance().addToBlacklist(
							PersonalHomePageAcitity.fansBean.userId + "",
							new BlacklistAddCallback(this));
				} else {
					RongIMClient.getInstance().removeFromBlacklist(
							PersonalHomePageAcitity.fansBean.userId + "",
							new BlacklistRemoveCallback(this));
				}
			}
		} else {
			// The logged-out path shows a toast, then opens LodingActivity with a slide-up
			// transition.
			Toast.makeText(activity, "请先登录！",
					Toast.LENGTH_SHORT).show();
			Intent mIntent = new Intent(activity,
					LodingActivity.class);
			mIntent.putExtra("TO_LODING_POIN",
					"TO_LODING_NATHING");
			activity.startActivity(mIntent);
			((Activity) activity).overridePendingTransition(
					R.anim.push_up_in, R.anim.push_up_out);
		}
		// Reached on both the logged-in and logged-out paths. The dialog closes here, before any
		// blacklist callback has answered.
		dialog.dismiss();
	}
}
