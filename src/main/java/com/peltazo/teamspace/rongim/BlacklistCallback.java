/*
 * Turns the blacklisted ids from the IM client into user rows for BlackListActivity. onSuccess
 * starts an AsyncTask that looks up each user off the main thread, then replaces the activity's
 * list, refreshes its adapter and stops loading. onError only stops loading, so the old list
 * stays.
 */
package com.peltazo.teamspace.rongim;

import android.os.AsyncTask;

import com.peltazo.teamspace.model.UserBean;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

/**
 * Fills the blacklist screen: the ids from RongIM, each user's name, icon and description from userInfo.do.
 */
class BlacklistCallback extends RongIMClient.GetBlacklistCallback {

	final BlackListActivity activity;

	BlacklistCallback(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final String[] ids) {
		new AsyncTask<Void, Void, ArrayList<UserBean>>() {
			@Override
			protected ArrayList<UserBean> doInBackground(Void... params) {
				ArrayList<UserBean> list = new ArrayList<UserBean>();
				// Null ids give an empty list, which clears the screen; any id whose lookup
				// returns null is left out.
				for (int i = 0; ids != null && i < ids.length; i++) {
					UserBean user = RongImManager.fetchUserInfo(ids[i]);
					if (user != null) {
						list.add(user);
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<UserBean> list) {
				// The shared list is changed only here on the main thread, right before the
				// adapter is told.
				activity.users.clear();
				activity.users.addAll(list);
				activity.adapter.notifyDataSetChanged();
				activity.stopLoading();
			}
		}.execute();
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		activity.stopLoading();
	}
}
