/*
 * Registration step one collects a phone number, a password and a verification code. The button
 * validates only the phone, greys itself, starts a 60-second countdown ticking once a second, and
 * asks GetCheckCodeTask for a code. onRegisterSuccess builds a new session from the returned token
 * and profile plus the typed phone and password, saves it and opens RegestPersonalInfoActivity.
 * checkInput serves both a phone-only check and a full check, chosen by its flag.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomEditView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.result.SignedUserParams;
import com.peltazo.teamspace.mine.result.TitledResult;
import com.peltazo.teamspace.mine.task.GetCheckCodeTask;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.ValidateUtils;

import java.util.Timer;

/**
 * description： 注册第一步
 */
public class RegestMenberActivity extends BaseActivity {

	CustomEditView phoneInput, passwordInput, codeInput;
	Button submitButton;
	private TitleBar titleBar;
	/**
	 * Seconds left in the countdown; countdownTimer drives RegisterCountdownTask.
	 */
	int countdownSeconds = 60;
	Timer countdownTimer;

	private Dialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.loading_regest_layout);
		this.initViews();
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("注册", 0,
				new RegisterBackClickListener(this), null, null, null, null, 0,
				null, "下一步", new RegisterSubmitClickListener(this));

		phoneInput = (CustomEditView) findViewById(R.id.custom_regest_phone);
		phoneInput.setHint("手机号                              ");
		phoneInput.setNumberInput();

		passwordInput = (CustomEditView) findViewById(R.id.custom_regest_pswd);
		passwordInput.setHint("密码 不少于6位                                 ");
		// Together with the six-character minimum in checkInput, passwords run from 6 to 20
		// characters.
		passwordInput.setMaxLength(20);
		passwordInput.setPasswordInput();

		codeInput = (CustomEditView) findViewById(R.id.custom_regest_cood);
		codeInput.setHint("验证码               ");
		codeInput.setNumberInput();

		submitButton = (Button) findViewById(R.id.regect_btn_true);
	}

	/**
	 * 点击按钮：校验手机号后开始倒计时并获取验证码
	 */
	public void regectOnClick(View v) {
		switch (v.getId()) {
		case R.id.regect_btn_true: // 获取验证码
			boolean isSuccess = checkInput(false);
			if (isSuccess) {
				submitButton
						.setBackgroundResource(R.drawable.common_round_grey_selector);
				// Reset before scheduling, so a repeated tap restarts the count at 60.
				countdownSeconds = 60;
				RegisterCountdownTask ct = new RegisterCountdownTask(this);
				// A daemon timer: the first tick runs at once, then one every 1000 ms on the
				// timer's own thread.
				countdownTimer = new Timer(true);
				countdownTimer.schedule(ct, 0, 1000);
				TitledResult getCheckCodeParams = new TitledResult();
				// The phone number goes in title and '0' in subtitle of the TitledResult used as
				// the request parameter.
				getCheckCodeParams.title = phoneInput.getInputText();
				getCheckCodeParams.subtitle = "0";
				GetCheckCodeTask checkTask = new GetCheckCodeTask(this);
				checkTask.execute(getCheckCodeParams);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field initializer, so the handler exists before onCreate runs.
	 */
	final Handler handler = new RegisterCountdownHandler(this);

	/**
	 * DESC:注册成功,保存注册信息并且跳转至第二步注册
	 */
	public void onRegisterSuccess(SignedUserParams signUserParams) {
		// 初始化用户登陆缓存Bean
		BaseActivity.loginInfo = new UserSession();
		// A fresh UserSession replaces any previous login; token, userId, phone and password are
		// the only fields set before it is saved.
		loginInfo.token = signUserParams.token;
		loginInfo.userId = signUserParams.profile.userId;
		loginInfo.phone = phoneInput.getInputText();
		loginInfo.password = passwordInput.getInputText();
		SessionUtils.saveLoginInfo(true, BaseActivity.loginInfo);
		Intent intent = new Intent(this, RegestPersonalInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 检测输入信息
	 */
	public boolean checkInput(boolean isFastLogin) {
		// Checks stop at the first failure, which shows one dialog and returns false. With
		// isFastLogin false only the phone's presence and format are checked; with true a password
		// of at least six characters and a non-empty code are also required.
		boolean isSuccess = true;

		if ("".equals(phoneInput.getInputText().toString().trim())) {
			errorDialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入手机号码", "确定", null);
			isSuccess = false;
		} else if (!ValidateUtils.isMobileNumber(phoneInput.getInputText().toString()
				.trim())) {
			errorDialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入正确的手机号", "确定", null);
			isSuccess = false;
		} else if ((isFastLogin)
				&& "".equals(passwordInput.getInputText().toString().trim())) {
			errorDialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入密码", "确定", null);
			isSuccess = false;
		} else if ((isFastLogin)
				&& !ValidateUtils.hasMinLength(6, passwordInput
						.getInputText().toString().trim())) {
			errorDialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"密码至少6位数", "确定", null);
			isSuccess = false;
		} else if ((isFastLogin)
				&& "".equals(codeInput.getInputText().toString().trim())) {
			errorDialog = DialogHelper.showSingleButtonDialog(this, "温馨提示",
					"请输入验证码", "确定", null);
			isSuccess = false;
		}

		return isSuccess;
	}

}
