/*
 * Sets sexValue to "0" and shows only the woman check mark, reversing GenderSelectOneListener; the
 * saved result carries this value.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

/**
 * 性别选择
 * 
 */
class GenderSelectZeroListener implements View.OnClickListener
{

	final EditPersonalInfoActivity activity;

	GenderSelectZeroListener(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.sexValue = "0";
		activity.manCheck.setVisibility(View.GONE);
		activity.womanCheck.setVisibility(View.VISIBLE);
	}
}
