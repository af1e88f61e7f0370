/*
 * Registers a new phone number through the stub backend and follows the account into the profile
 * step. It also checks the registration screen's own refusals and its code-button countdown. setUp
 * runs the shared first half for every test: it requests a check code, waits until the stub has
 * recorded one and the success toast has shown, then types the password. Each test then submits
 * the right code, submits a wrong one, or drives the countdown by hand.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.alert;
import static com.peltazo.teamspace.mine.Screens.forResult;
import static com.peltazo.teamspace.mine.Screens.opened;
import static com.peltazo.teamspace.mine.Screens.started;
import static com.peltazo.teamspace.mine.Screens.tap;
import static com.peltazo.teamspace.mine.Screens.toast;
import static com.peltazo.teamspace.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** Registration: phone, check code and password, then avatar, name, sex and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * JUnit builds a new instance for each test, so each test registers its own fresh number.
     */
    private final String phone = TestSupport.newPhone();
    private RegestMenberActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        a = Robolectric.buildActivity(RegestMenberActivity.class).setup().get();
        type(a, R.id.custom_regest_phone, phone);
        tap(a, R.id.regect_btn_true);
        waitFor(() -> BackendServer.sentCode(phone) != null && "验证码发送成功，注意查收".equals(toast()));
        type(a, R.id.custom_regest_pswd, "secret6");
    }

    @Test
    public void registerWithCodeThenProfileLeadsToInterests() throws Exception {
        type(a, R.id.custom_regest_cood, BackendServer.sentCode(phone));
        tap(a, R.id.tv_title_right);
        waitFor(() -> opened(a, RegestPersonalInfoActivity.class));
        assertTrue(BaseActivity.isLoggedIn());

        final RegestPersonalInfoActivity info = TestSupport.next(a);
        tap(info, R.id.tv_title_right);
        // Submitting before an avatar is set is refused with an alert.
        assertEquals("请设置头像", alert());
        Screens.pickAvatar(info, R.id.iv_regest_info_heard);
        // The name and sex rows open EditPersonalInfoActivity for a result; Screens.forResult
        // plays that screen and hands its result back.
        info.nameEdit.getEditView().performClick();
        forResult(info, EditPersonalInfoActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edit_personal_tv)).setText("注册者");
            tap(edit, R.id.tv_title_right);
        });
        info.sexEdit.getEditView().performClick();
        forResult(info, EditPersonalInfoActivity.class, edit -> {
            tap(edit, R.id.rl_sex_man);
            tap(edit, R.id.tv_title_right);
        });
        assertEquals("男", info.sexEdit.getInputText());
        tap(info, R.id.regest_user_agreement);
        UserAgreementActivity agreement = TestSupport.next(info);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title_textview)).getText().toString());

        tap(info, R.id.tv_title_right);
        waitFor(() -> opened(info, InterestChoseActivity.class));
        JSONObject me = TestSupport.post("http://www.app-server.example/nbsc/userInfo.do", "userId", "").getJSONObject("user_info");
        assertEquals("注册者", me.getString("userName"));
        // Choosing the man row is stored on the server as userSex "1" and shown on screen as the
        // text asserted above.
        assertEquals("1", me.getString("userSex"));
        assertFalse(me.getString("userIcon").isEmpty());
        assertEquals("注册者", BaseActivity.loginInfo.user.userName);
    }

    @Test
    public void wrongCheckCodeIsShownAndNothingIsRegistered() throws Exception {
        String code = BackendServer.sentCode(phone);
        // Picks a code sure to differ from the one sent: if the stub sent 123456 the test types
        // 654321, otherwise it types 123456.
        type(a, R.id.custom_regest_cood, code.equals("123456") ? "654321" : "123456");
        tap(a, R.id.tv_title_right);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(started(a));
        assertFalse(BaseActivity.isLoggedIn());
    }

    @Test
    public void codeButtonCountsDownAndComesBackAtZero() {
        assertFalse(a.submitButton.isEnabled());
        // Right after the request, the button is disabled and its text shows a count from 50 to 59
        // seconds.
        assertTrue(a.submitButton.getText().toString().matches("5\\d秒"));
        // The real timer is stopped, so only the messages posted below move the count.
        a.countdownTimer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // One message with what 1 per remaining second stands in for each timer tick; with
        // countdownSeconds at 57, 57 messages are posted, bringing the count to zero.
        for (int left = a.countdownSeconds; left > 0; left--) {
            Message tick = new Message();
            tick.what = 1;
            a.handler.sendMessage(tick);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再次获取验证码", a.submitButton.getText().toString());
        assertTrue(a.submitButton.isEnabled());
    }
}
