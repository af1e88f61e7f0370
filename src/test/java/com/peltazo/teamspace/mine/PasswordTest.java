/*
 * Exercises both password paths against the stub backend. Each result is checked by logging in
 * directly through a switch-user request rather than through the screens. The login helper returns
 * only the reply's status field. These tests expect 100 there for an accepted password and 101 for
 * a rejected one.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.alert;
import static com.peltazo.teamspace.mine.Screens.tap;
import static com.peltazo.teamspace.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** Forgotten password sent by SMS; password changed with a check code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private UserSession user;

    @Before
    public void setUp() throws Exception {
        user = TestSupport.signIn("password");
    }

    private static int login(String phone, String password) throws Exception {
        return TestSupport.post("https://api.example/nbsc/switchUser.do", "phone", phone, "passWord", password).getInt("status");
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheScreenCloses() throws Exception {
        final ForgetPswdActivity a = Robolectric.buildActivity(ForgetPswdActivity.class).setup().get();
        // With the phone empty, the screen refuses locally and shows an alert.
        tap(a, R.id.bt_get_pswd);
        assertEquals("请输入手机号码", alert());

        type(a, R.id.custom_forget_phone, user.phone);
        tap(a, R.id.bt_get_pswd);
        waitFor(() -> a.isFinishing());
        // After the SMS reset, the old password must be refused with 101.
        assertEquals(101, login(user.phone, "secret6"));
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() throws Exception {
        final ChangePswdActivity a = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        type(a, R.id.custom_change_pswd_phone, user.phone);
        tap(a, R.id.change_pswd_cood);
        // The check code is taken from the stub's record of what it sent to this phone, so the
        // test types the real code.
        waitFor(() -> BackendServer.sentCode(user.phone) != null);
        type(a, R.id.custom_change_pswd, "newpass7");
        type(a, R.id.custom_change_pswd_cood, BackendServer.sentCode(user.phone));
        tap(a, R.id.tv_title_right);
        waitFor(() -> a.isFinishing());

        assertEquals(100, login(user.phone, "newpass7"));
        assertEquals(101, login(user.phone, "secret6"));
        // The returned value is not checked; the call is made before reading the password kept in
        // BaseActivity.loginInfo.
        BaseActivity.isLoggedIn();
        assertEquals("newpass7", BaseActivity.loginInfo.password);
    }

    @Test
    public void shortNewPasswordIsRefused() throws Exception {
        ChangePswdActivity a = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        type(a, R.id.custom_change_pswd_phone, user.phone);
        type(a, R.id.custom_change_pswd, "12345");
        // The code is arbitrary because the five-character password is refused first, and the
        // screen stays open.
        type(a, R.id.custom_change_pswd_cood, "111111");
        tap(a, R.id.tv_title_right);
        assertEquals("密码至少要6位数", alert());
        assertFalse(a.isFinishing());
    }
}
