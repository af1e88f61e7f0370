/*
 * Closes the profile editor on back without calling setResult here, so no edited value is handed
 * to the caller.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

/**
 * 返回功能点击事件
 * 
 */
class EditPersonalInfoBackListener implements View.OnClickListener
{

	final EditPersonalInfoActivity activity;

	EditPersonalInfoBackListener(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
