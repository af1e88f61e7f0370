/*
 * Handles a tap on a fan row by passing the position and bean captured at bind time to the
 * adapter's onUnfollow callback, which must already be set.
 */
package com.peltazo.teamspace.mine.adapter;

import android.view.View;

import com.peltazo.teamspace.model.FansBean;

class FansFocusItemClickListener implements View.OnClickListener
{

	final FansFocusAdapter adapter;

	private final int position;

	private final FansBean fan;

	FansFocusItemClickListener(FansFocusAdapter adapter, int position, FansBean fan)

	{
		this.adapter = adapter;
		this.position = position;
		this.fan = fan;
	}

	@Override
	public void onClick(View arg0)
	{

		adapter.listener.onUnfollow(position, fan);
	}
}
