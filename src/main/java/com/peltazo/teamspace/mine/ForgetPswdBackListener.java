/*
 * Closes the forgotten-password screen when the back control is clicked, setting no result here.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

/**
 * 忘记密码返回监听器
 * 
 */
class ForgetPswdBackListener implements View.OnClickListener
{

	final ForgetPswdActivity activity;

	ForgetPswdBackListener(ForgetPswdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
	}
}
