/*
 * This screen lets a user request a password reset by phone number. A tap on bt_get_pswd first
 * runs checkPhone, which shows a single-button dialog for an empty or badly formed number. Only a
 * valid number is passed to ResetPasswordTask. onResetResult closes the screen whatever result it
 * receives.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomEditView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.result.EmptyResult;
import com.peltazo.teamspace.mine.task.ResetPasswordTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ValidateUtils;

/**
 * 处理忘记密码的操作
 *
 */
public class ForgetPswdActivity extends BaseActivity{
	
	private Dialog dialog;
	private TitleBar titleBar;
	private CustomEditView phoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this,this.getClass().getName());
		setContentView(R.layout.loading_forget_pswd_layout);
		
		this.initViews();
	}

	private void initViews() {
		titleBar = (TitleBar)findViewById(R.id.layout_title_bar);
		titleBar.setup("找回密码", 0, new ForgetPswdBackListener(this), null, null, null, null,0, null, null, null);
		
		phoneInput = (CustomEditView) findViewById(R.id.custom_forget_phone);
		phoneInput.setHint("\u624b\u673a\u53f7                              ");
		phoneInput.setNumberInput();
	
	}
	
	//点击事件
	public void getbackpswdOnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_pswd:
            	// This branch is left empty because checkPhone has already shown the matching
            	// dialog.
            	if(!this.checkPhone()){
                	
                }else {
                	
                	String phone = phoneInput.getInputText();
                	// The number is sent as typed; only its trimmed form was validated, so
                	// surrounding spaces reach the task.
                	new ResetPasswordTask(this).execute(phone);
                }
                break;
        default:
        	break;
        }
		
	}

	/**
	 * The result is not inspected; any call closes the activity.
	 */
	public void onResetResult(EmptyResult eptyre) {
		finish();
		
	}
	
	/**
	 * 验证手机号的合法性
	 * 调用手机号的校验
	 */
	public boolean checkPhone() {
		// The flag starts false and becomes true only after both checks pass. The empty check
		// comes first so blank input gets the "enter a number" prompt rather than the format
		// prompt.
		boolean resultFlag = false;

		if("".equals(phoneInput.getInputText().toString().trim()) ){
			dialog = DialogHelper.showSingleButtonDialog(appContext, "温馨提示", "请输入手机号码", "确定", null);
		} else if (!ValidateUtils.isPhoneNumber(phoneInput.getInputText().toString().trim())) {
			dialog = DialogHelper.showSingleButtonDialog(appContext, "温馨提示", "请输入正确的手机号码", "确定", null);
		} else resultFlag = true;
	
		return resultFlag;
	}

}
