/*
 * Handles the follow button of one fan row: tapping one's own row shows a toast, and any other row
 * passes its bound position and bean to the adapter's onFollow callback.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.util.DialogHelper;

class FansFocusFollowListener implements View.OnClickListener
{

	final FansFocusAdapter adapter;

	private final FansBean fan;

	private final int position;

	FansFocusFollowListener(FansFocusAdapter adapter, FansBean fan, int position)
	{
		this.adapter = adapter;
		this.fan = fan;
		this.position = position;
	}

	@Override
	public void onClick(View arg0)
	{

		if ((BaseActivity.loginInfo != null) && (fan.userId == BaseActivity.loginInfo.user.userId))
		{
			DialogHelper.showToast(adapter.context, "自己不能关注自己", false);
		}
		else
		{
			// Throws if no action listener was set on the adapter.
			adapter.listener.onFollow(position, fan);
		}

	}
}
