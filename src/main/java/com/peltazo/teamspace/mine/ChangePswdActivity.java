/*
 * Resets the password using a phone number, a new password and a verification code. The send-code
 * button checks only the phone number, turns itself grey, starts a one-second Timer for the
 * countdown and runs GetCheckCodeTask with the number. Submitting goes through
 * ChangePswdSubmitListener. On success, onResetSuccess stores the new password in the saved login
 * info and closes the screen. Both paths use checkInput, and its flag turns on the extra checks.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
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
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.ValidateUtils;

import java.util.Timer;

/**
 * 更改密码
 */
public class ChangePswdActivity extends BaseActivity {

    private TitleBar   titleBar;
    CustomEditView     phoneView;
    CustomEditView     passwordView;
    CustomEditView     codeView;
    private Dialog     dialog;
    Button             sendCodeButton;
    /**
     * The countdown value, reset to 60 on each send before the timer starts.
     */
    int                countdown                       = 60;
    /**
     * Created during construction on the UI thread, so messages sent to it are handled on the UI
     * thread.
     */
    final Handler            handler                         = new ChangePswdCountdownHandler(this);
    Timer              countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass().getName());
        setContentView(R.layout.change_pswd_layout);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("更改密码", 0, null, null, null, "设置", new ChangePswdBackListener(this), 0, null, "完成",
                new ChangePswdSubmitListener(this));

        phoneView = (CustomEditView) findViewById(R.id.custom_change_pswd_phone);
        phoneView.setHint("手机号                                       ");
        phoneView.setNumberInput();

        passwordView = (CustomEditView) findViewById(R.id.custom_change_pswd);
        passwordView.setHint("新密码(不少于6位)         ");
        // The new password is capped at 20 characters here; checkInput enforces the 6-character
        // minimum.
        passwordView.setMaxLength(20);
        passwordView.setPasswordInput();

        codeView = (CustomEditView) findViewById(R.id.custom_change_pswd_cood);
        codeView.setHint("验证码                                  ");
        codeView.setNumberInput();

        sendCodeButton = (Button) findViewById(R.id.change_pswd_cood);
    }

    public void changePswdOnClick(View v) {
        switch (v.getId()) {
            case R.id.change_pswd_cood:
                // Passing false checks only the phone number, because requesting a code does not
                // need the password or the code.
                if (checkInput(false)) {
                    sendCodeButton.setBackgroundResource(R.drawable.common_round_grey_selector);
                    countdown = 60;
                    ChangePswdTimerTask timerCountdown = new ChangePswdTimerTask(this);
                    // Timer(true) runs on a daemon thread; the task fires at once and then every
                    // 1000 ms.
                    countdownTimer = new Timer(true);
                    countdownTimer.schedule(timerCountdown, 0, 1000);
                    
                    TitledResult request = new TitledResult();
                    // The request reuses TitledResult, and its title holds the entered phone
                    // number.
                    request.title = phoneView.getInputText();
                    request.subtitle = "1";
                    
                    new GetCheckCodeTask(this).execute(request);
                }
                break;
            default:
                break;
        }
    }

    public void onResetSuccess(SignedUserParams user) {
        // loginInfo comes from BaseActivity; saving it with the new password makes the stored
        // login use that password.
        loginInfo.password = passwordView.getInputText();
        SessionUtils.saveLoginInfo(true, loginInfo);
        finish();
    }

    public boolean checkInput(boolean checkCode) {
        boolean result = false;
        // The checks run in order and stop at the first failure, which shows one dialog and
        // returns false; an empty phone field, for example, never reaches the format check.
        if ("".equals(phoneView.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(ChangePswdActivity.this, "温馨提示", "请输入手机号码", "确定", null);
        } else if (!ValidateUtils.isPhoneNumber(phoneView.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(ChangePswdActivity.this, "温馨提示", "请输入正确的手机号", "确定", null);
        } else if (checkCode && "".equals(passwordView.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(ChangePswdActivity.this, "温馨提示", "请输入新密码", "确定", null);
        } else if (checkCode && !ValidateUtils.isMinLength(6, passwordView.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(ChangePswdActivity.this, "温馨提示", "密码至少要6位数", "确定", null);
        } else if (checkCode && "".equals(codeView.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(ChangePswdActivity.this, "温馨提示", "请输入验证码", "确定", null);
        } else {
            result = true;
        }

        return result;
    }

}
