/*
 * Closes the change-password screen when the back control is clicked, with no result set here.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

/**
 * 修改密码返回监听器
 * 
 */
class ChangePswdBackListener implements View.OnClickListener
{

	final ChangePswdActivity activity;

	ChangePswdBackListener(ChangePswdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
