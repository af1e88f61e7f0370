/*
 * Logs an existing account in from two entry points, the login screen and the login form inside
 * the main shell. Both tests check the device side and the server side of the result. Each test
 * starts from a helper-made account with its stored login cleared, so isLoggedIn stays false until
 * a login succeeds. Refusals are read from the alert dialog or a toast, and success from the
 * activity started next.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.alert;
import static com.peltazo.teamspace.mine.Screens.started;
import static com.peltazo.teamspace.mine.Screens.tap;
import static com.peltazo.teamspace.mine.Screens.toast;
import static com.peltazo.teamspace.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login: the login screen and the login tab of the main shell. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private UserSession user;

    @Before
    public void setUp() throws Exception {
        user = TestSupport.signIn(null);
        // Clears the stored login left by signIn, so the refusal tests can assert that nobody is
        // logged in.
        SessionUtils.saveLoginInfo(false, null);
    }

    @Test
    public void loginScreenSavesTheSessionAndOpensTheMainShell() throws Exception {
        final LodingActivity a = Robolectric.buildActivity(LodingActivity.class).setup().get();
        type(a, R.id.custom_lading_mb, user.phone);
        // secret6 is the password these tests expect helper-made accounts to have; PasswordTest
        // relies on it too.
        type(a, R.id.custom_lading_pswd, "secret6");
        tap(a, R.id.before_main_loging);
        waitFor(() -> started(a));

        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BaseActivity.isLoggedIn());
        assertEquals(user.user.userId, BaseActivity.loginInfo.user.userId);
        // The server must now accept the session on the user-info request, answering status 100.
        assertEquals(100, TestSupport.post("http://www.app-server.example/nbsc/userInfo.do", "userId", "").getInt("status"));
        // The phone used is also kept in the app's shared preferences under SP_USER_PHONE.
        assertEquals(user.phone, RuntimeEnvironment.getApplication().getSharedPreferences("MY_SP", 0).getString("SP_USER_PHONE", ""));
    }

    @Test
    public void loginTabOpensTheMainShellOnTheMineTab() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SP", 0).edit().putBoolean("SP_IS_SHOW_HELP", false).commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("TO_MAIN_POIN", "TO_MAIN_POIN_MINE")).setup().get();
        // Pops whatever the shell started while being set up, so the intent read after login is
        // the one the login produced.
        shadowOf(main).getNextStartedActivity();
        type(main, R.id.custom_lading_mb, user.phone);
        type(main, R.id.custom_lading_pswd, "secret6");
        tap(main, R.id.before_main_loging);
        waitFor(() -> BaseActivity.isLoggedIn());

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The relaunch carries the same TO_MAIN_POIN extra it was opened with, so the shell comes
        // back on the mine tab.
        assertEquals("TO_MAIN_POIN_MINE", next.getStringExtra("TO_MAIN_POIN"));
        assertEquals(user.user.userId, BaseActivity.loginInfo.user.userId);
    }

    @Test
    public void emptyPhoneAndShortPasswordAreRefusedOnTheScreen() {
        LodingActivity a = Robolectric.buildActivity(LodingActivity.class).setup().get();
        type(a, R.id.custom_lading_mb, "");
        tap(a, R.id.before_main_loging);
        assertEquals("请输入手机号码", alert());

        type(a, R.id.custom_lading_mb, user.phone);
        // Five characters are one short of the six the screen requires, so the alert appears and
        // no activity is started.
        type(a, R.id.custom_lading_pswd, "12345");
        tap(a, R.id.before_main_loging);
        assertEquals("密码至少要6位数", alert());
        assertFalse(started(a));
    }

    @Test
    public void wrongPasswordIsShownAndNobodyIsLoggedIn() throws Exception {
        final LodingActivity a = Robolectric.buildActivity(LodingActivity.class).setup().get();
        type(a, R.id.custom_lading_mb, user.phone);
        type(a, R.id.custom_lading_pswd, "wrong-secret");
        tap(a, R.id.before_main_loging);
        // The wrong password arrives asynchronously as a toast, unlike the local checks, which
        // appear in the alert dialog.
        waitFor(() -> "手机号或密码错误".equals(toast()));

        assertFalse(started(a));
        assertFalse(BaseActivity.isLoggedIn());
    }
}
