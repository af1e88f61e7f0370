/*
 * Adapter callback for rows in the follow list. onUnfollow opens that user's home page with the
 * bean as the "FansBean" extra. onFollow records the row index in the fragment and runs
 * FocusToggleTask with a progress dialog, choosing the follow flag from the row's current state.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;

import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;

class FocusItemListener implements
		com.peltazo.teamspace.mine.adapter.FansFocusAdapter.OnFansFocusActionListener {

	/**
	 * Outer field of {@link FocusFragment}
	 */
	private final FocusFragment fragment;

	FocusItemListener(FocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUnfollow(int position, FansBean fans) {
		Intent mIntent = new Intent(fragment.getActivity(),
				PersonalHomePageAcitity.class);
		mIntent.putExtra("FansBean", fans);
		fragment.startActivity(mIntent);
	}

	@Override
	public void onFollow(int position, FansBean fans) {
		UserBean mUser = new UserBean();
		mUser.userId = fans.userId;
		// Must be set before the task starts, because toggleFocus reads it when the request
		// succeeds.
		fragment.selectedPosition = position;
		// A row already followed (ifFavorite true) sends follow=false; otherwise it sends
		// follow=true.
		if (fans.ifFavorite) {// 取消关注
			fragment.new FocusToggleTask(fragment.getActivity(), true, false)
					.execute(mUser);
		} else { // 关注
			fragment.new FocusToggleTask(fragment.getActivity(), true, true)
					.execute(mUser);
		}

	}

}
