/*
 * Login screen that prefills the last used phone number, checks phone and password, and sends them
 * through SwitchUserTask. On success onLoginSucceeded builds the shared static session, saves it
 * and the phone, and forwards notices. It then either just closes or starts the chat manager and
 * MainActivity. The TO_LODING_POIN extra picks that branch and also the closing animation in
 * finish.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomEditView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.result.LabelUserResult;
import com.peltazo.teamspace.mine.task.SwitchUserTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.ValidateUtils;

public class LodingActivity extends BaseActivity {
	private TitleBar titleBar;

	private CustomEditView phoneInput;

	private CustomEditView passwordInput;
	/**
	 * Only the value TO_LODING_NATHING changes behaviour: login then simply closes, and finish
	 * uses the push-up animation.
	 */
	private String sourceTag = "";

	private Dialog dialog;

	private Intent intent;

	/**
	 * Read from the MY_SP preferences, where onLoginSucceeded writes it after each successful
	 * login.
	 */
	private String savedPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		this.setContentView(R.layout.loading_layout);
		
		RongImManager.logout2();
		
		SharedPreferences preferences = this.getSharedPreferences(
				"MY_SP", Context.MODE_PRIVATE);
		savedPhone = preferences.getString("SP_USER_PHONE",
				"");
		this.intent = getIntent();
		if (intent.hasExtra("TO_LODING_POIN")) {
			sourceTag = intent.getStringExtra("TO_LODING_POIN");
		}
		this.initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		this.titleBar = (TitleBar) this.findViewById(R.id.layout_title_bar);
		this.titleBar.setup("登录", 0, new LodingCloseListener(this),
				 null,null, null, null, 0, null, "注册",
				new LodingRegisterListener(this));
		this.phoneInput = (CustomEditView) this
				.findViewById(R.id.custom_lading_mb);
		this.phoneInput
				.setHint("手机号                              ");
		this.phoneInput.setNumberInput();
		// The cursor goes to the end of the prefilled number, for example index 11 for an 11-digit
		// number.
		if (!TextUtils.isEmpty(savedPhone)) {
			phoneInput.setInputText(savedPhone);
			phoneInput.setInputSelection(savedPhone.length());
		}
		this.passwordInput = (CustomEditView) this
				.findViewById(R.id.custom_lading_pswd);
		this.passwordInput.setHint("密码                                  ");
		// Input is capped at 20 characters, while validateInputs needs at least 6 after trimming.
		this.passwordInput.setMaxLength(20);
		this.passwordInput.setPasswordInput();
	}

	public void onLoginSucceeded(LabelUserResult r) {
		// 登录成功则将登陆用户信息保存到缓存
		BaseActivity.loginInfo = new UserSession();
		loginInfo.token = r.description;
		loginInfo.userId = r.user.userId;
		loginInfo.phone = this.phoneInput.getInputText();
		loginInfo.password = this.passwordInput.getInputText();
		loginInfo.user = r.user;
		SessionUtils.saveLoginInfo(true, loginInfo);
		SharedPreferences preferences = getSharedPreferences(
				"MY_SP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The phone is trimmed for the preference but stored untrimmed in the session. commit
		// writes synchronously before the navigation below.
		editor.putString("SP_USER_PHONE", this.phoneInput.getInputText()
				.toString().trim());
		editor.commit();

		if (r.notices.alertMessages.size() == 1
				|| r.notices.alertMessages.size() > 1) {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, r.notices.alertMessages.get(0));
		} else {
			MyApplication.sendTeamMessage(0, r.notices.messageAreaCount, (AlertMessage) null);
		}
		// With TO_LODING_NATHING the caller is simply returned to. Otherwise chat is initialised
		// and MainActivity replaces this screen.
		if ("TO_LODING_NATHING".equals(sourceTag)) {
			finish();
		} else {
			RongImManager.init(this, 0, "");
			Intent intent = new Intent(LodingActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public void lodingOnClick(View v) {
		switch (v.getId()) {
		case R.id.before_main_loging:
			// 登录界面点击登录
			boolean isValid = this.validateInputs(true);
			if (isValid) {
				SessionUtils.saveLoginInfo(false, null);
				// 请求登录
				LabelUserResult loginMessage = new LabelUserResult();
				loginMessage.title = this.phoneInput.getInputText();
				loginMessage.subtitle = this.passwordInput.getInputText();
				new SwitchUserTask(LodingActivity.this).execute(loginMessage);
			}
			break;
		case R.id.before_main_forget:
			Intent intent = new Intent(LodingActivity.this,
					ForgetPswdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入
	 */
	public boolean validateInputs(boolean validPwd) {
		// Checks run in order and only the first failure shows a dialog: empty phone, malformed
		// phone, then (if validPwd) empty password and fewer than 6 characters. For example, a
		// valid phone with password " 12345 " trims to 5 characters and fails the last check.
		if ("".equals(this.phoneInput.getInputText().toString().trim())) {
			dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入手机号码", "确定", null);
		} else if (!ValidateUtils.isMobileNumber(this.phoneInput.getInputText().toString()
				.trim())) {
			dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入正确的手机号码", "确定", null);
		} else if (validPwd && "".equals(this.passwordInput.getInputText().toString().trim())) {
			dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入密码", "确定", null);
		} else if (validPwd && !ValidateUtils.hasMinLength(6, this.passwordInput.getInputText().toString()
				.trim())) {
			dialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"密码至少要6位数", "确定", null);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		// The transition is overridden right after super.finish so it applies to this close, and
		// it follows the same sourceTag branch as onLoginSucceeded.
		super.finish();
		if ("TO_LODING_NATHING".equals(sourceTag)) {
			overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
		} else {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

}
