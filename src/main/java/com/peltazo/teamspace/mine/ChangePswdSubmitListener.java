/*
 * Submits the change-password form: once the activity's input check passes, the phone, password
 * and code inputs are packed into a SignedUserParams, signed, and sent with ResetPasswordTask2.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.mine.task.ResetPasswordTask2;

/**
 * 修改密码提交监听器
 * 
 */
class ChangePswdSubmitListener implements View.OnClickListener
{

	final ChangePswdActivity activity;

	ChangePswdSubmitListener(ChangePswdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		boolean flag = activity.checkInput(true);
		if (flag)
		{
			SignedUserParams param = new SignedUserParams();
			param.token = activity.phoneView.getInputText();
			param.userName = activity.passwordView.getInputText();
			param.timestamp = activity.codeView.getInputText();
			// Signing runs after the three fields are filled, and its result is carried in
			// userIcon.
			param.userIcon = SignedUserParams.sign(param);
			new ResetPasswordTask2(activity).execute(new SignedUserParams[] { param });
		}

	}
}
