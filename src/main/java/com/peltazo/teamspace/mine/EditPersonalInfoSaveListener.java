/*
 * Returns the edited value to the caller under the extra "personInfo" with RESULT_OK, then closes
 * the editor.
 */
package com.peltazo.teamspace.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 保存个人信息
 * 
 */
class EditPersonalInfoSaveListener implements View.OnClickListener
{

	final EditPersonalInfoActivity activity;

	EditPersonalInfoSaveListener(EditPersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		Intent i = new Intent();
		// Type 6 returns sexValue, the "1" or "0" set by the gender listeners; every other type, 4
		// included, returns the edit field's text.
		if (activity.infoType == 6) {
			i.putExtra("personInfo", activity.sexValue);
			activity.setResult(Activity.RESULT_OK, i);

		} else if (activity.infoType == 4) {

			i.putExtra("personInfo", activity.editText.getText().toString());
			activity.setResult(Activity.RESULT_OK, i);

		} else {
			i.putExtra("personInfo", activity.editText.getText().toString());
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();
	}
}
