/*
 * Shows the phone-and-password login form, validates the input and starts SwitchUserTask with the
 * credentials. The static handleLoginResult then stores the session, remembers the phone number
 * and opens the main screen. The last host activity and both input fields are kept in static
 * fields so handleLoginResult can reach them without a fragment instance, which means a fragment
 * must have created its views first. The remembered phone number in MY_SP pre-fills the phone
 * field on the next visit.
 */
package com.peltazo.teamspace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltazo.teamspace.customview.CustomEditView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.ForgetPswdActivity;
import com.peltazo.teamspace.mine.result.LabelUserResult;
import com.peltazo.teamspace.mine.task.SwitchUserTask;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.ValidateUtils;

/**
 * Login fragment — phone+password entry.
 *
 * Entry points: register (title bar), forgot password, login. Login success path
 * (handleLoginResult): SessionUtils.saveLoginInfo → remember phone →
 * MyApplication.sendHomeMessage → start MainActivity with TO_MAIN_POIN_MINE.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the most recent validation dialog; each failed check replaces it.
     */
    private Dialog dialog;
    private String savedPhone = "";

    /** Host activity kept for the static handleLoginResult. */
    static FragmentActivity hostActivity;
    private TitleBar titleBar = null;
    public View rootView;

    /**
     * These are static so handleLoginResult can read the typed phone and password; each
     * onCreateView overwrites them with the newest fragment's views.
     */
    private static CustomEditView phoneInput;
    private static CustomEditView passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned through the instance to a static field, so the newest fragment's activity
        // replaces any earlier one.
        this.hostActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "MY_SP",
                Context.MODE_PRIVATE);
        // Empty when no phone was saved, which leaves the field blank.
        savedPhone = sharedPreferences.getString("SP_USER_PHONE", "");
        rootView = inflater.inflate(R.layout.loading_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.layout_title_bar);
        // Only the title text and the right-hand register action are set; the other slots get null
        // or 0.
        titleBar.setup("登陆", 0, null, null, null, null, null, 0, null, "注册",
                new RegisterClickListener(this));

        phoneInput = (CustomEditView) rootView.findViewById(R.id.custom_lading_mb);
        phoneInput.setHint("手机号                              ");
        phoneInput.setNumberInput();
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneInput.setInputText(savedPhone);
            // Puts the cursor after the pre-filled number, for example at index 11 for an 11-digit
            // number.
            phoneInput.setInputSelection(savedPhone.length());

        }
        passwordInput = (CustomEditView) rootView.findViewById(R.id.custom_lading_pswd);
        passwordInput.setHint("密码                                  ");
        passwordInput.setPasswordInput();

        bindClickListeners();
    }

    /**
     * 处理登录结果
     *
     * @param result login response
     */
    public static void handleLoginResult(LabelUserResult result) {
        // A new session object replaces any previous one. It is built from the server token in
        // description, the returned user, and the raw text of the two input fields.
        BaseActivity.loginInfo = new UserSession();
        BaseActivity.loginInfo.token = result.description;
        BaseActivity.loginInfo.userId = result.user.userId;
        BaseActivity.loginInfo.phone = phoneInput.getInputText();
        BaseActivity.loginInfo.password = passwordInput.getInputText();
        BaseActivity.loginInfo.user = result.user;
        // Called with true and the new session here, whereas onClick calls it with false and null
        // before the request.
        SessionUtils.saveLoginInfo(true, BaseActivity.loginInfo);
        SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(
                "MY_SP",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The phone is trimmed before saving, so the pre-filled value has no surrounding spaces.
        editor.putString("SP_USER_PHONE", phoneInput.getInputText().toString().trim());
        editor.commit();
        // Any non-empty item list passes its first item, so three items still send items.get(0);
        // an empty list sends null.
        if (result.home.items.size() == 1) {
            MyApplication.sendHomeMessage(result.home.id, result.home.name, result.home.items.get(0));
        } else if (result.home.items.size() > 1) {
            MyApplication.sendHomeMessage(result.home.id, result.home.name, result.home.items.get(0));
        } else {
            MyApplication.sendHomeMessage(result.home.id, result.home.name, null);
        }

        Intent intent = new Intent(hostActivity, MainActivity.class);
        intent.putExtra("TO_MAIN_POIN", "TO_MAIN_POIN_MINE");
        hostActivity.startActivity(intent);
    }

    private void bindClickListeners() {
        TextView forgetPasswordLabel = (TextView) rootView.findViewById(R.id.before_main_forget);
        forgetPasswordLabel.setOnClickListener(this);

        Button loginButton = (Button) rootView.findViewById(R.id.before_main_loging);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.before_main_loging:
                if (validateInput(true)) {
                    SessionUtils.saveLoginInfo(false, null);
                    // Here the result object carries the request input: title holds the phone and
                    // subtitle holds the password, both untrimmed.
                    LabelUserResult result = new LabelUserResult();
                    result.title = phoneInput.getInputText();
                    result.subtitle = passwordInput.getInputText();
                    new SwitchUserTask(getActivity()).execute(result);
                }
                break;
            case R.id.before_main_forget:
                startActivity(new Intent(getActivity(), ForgetPswdActivity.class));
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one dialog and returns false.
     * The order is empty phone, invalid phone, then, only when validatePassword is true, empty
     * password and a password shorter than 6 characters after trimming. For example, a valid phone
     * with the password "12345" fails only the last check.
     */
    public boolean validateInput(boolean validatePassword) {
        if ("".equals(phoneInput.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(getActivity(), "温馨提示",
                    "请输入手机号码", "确定", null);
            return false;
        } else if (!ValidateUtils.isPhoneNumber(phoneInput.getInputText().toString()
                .trim())) {
            dialog = DialogHelper.showSingleButtonDialog(getActivity(), "温馨提示",
                    "请输入正确的手机号码", "确定", null);

            return false;
        } else if (validatePassword
                && "".equals(passwordInput.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(getActivity(), "温馨提示",
                    "请输入密码", "确定", null);

            return false;
        } else if (validatePassword
                && !ValidateUtils.hasMinLength(6,
                passwordInput.getInputText().toString().trim())) {
            dialog = DialogHelper.showSingleButtonDialog(getActivity(), "温馨提示",
                    "密码至少要6位数", "确定", null);

            return false;
        }
        return true;
    }
}
