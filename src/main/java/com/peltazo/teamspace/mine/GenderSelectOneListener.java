/*
 * Sets sexValue to "1" and shows only the man check mark; GenderSelectZeroListener does the
 * reverse, and the save listener returns sexValue.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

/**
 * 性别选择
 * 
 */
class GenderSelectOneListener implements View.OnClickListener
{

	final EditPersonalInfoActivity activity;

	GenderSelectOneListener(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.sexValue = "1";
		activity.manCheck.setVisibility(View.VISIBLE);
		activity.womanCheck.setVisibility(View.GONE);
	}
}
