/*
 * Walks the settings screen of a signed-in account. Each row must start its page, and the version
 * check must offer a newer stub release and hand the downloaded package to the installer. Logout
 * must end the session on the device, on the server and in the IM client. Started activities and
 * services are read from Robolectric's shadows; intents that need a real screen are fed to
 * buildActivity or buildService.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.opened;
import static com.peltazo.teamspace.mine.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.UpgradeSoftwareService;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.rongim.BlackListActivity;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.search.WebViewActivity;
import com.peltazo.teamspace.util.PrefUtils;
import com.peltazo.teamspace.util.SessionUtils;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import stub.backend.BackendServer;

/** Settings: its pages, the version check with the upgrade download, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private UserSession user;
    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        user = TestSupport.signIn("settings");
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Taps a row, pops the activity it started and checks its class; the intent is returned so a
     * test can read its extras or build the screen from it.
     */
    private Intent open(int row, Class<?> screen) {
        tap(a, row);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rowsOpenTheirPagesAndAboutShowsVersionAndSite() throws Exception {
        assertEquals("v1.0", ((TextView) a.findViewById(R.id.tv_setting_version)).getText().toString());
        open(R.id.rl_setting_edit, PersonalInfoActivity.class);
        open(R.id.rl_setting_pswd, ChangePswdActivity.class);
        open(R.id.rl_setting_black_list, BlackListActivity.class);
        // Both web rows open the same WebViewActivity and differ only in the page named in their
        // js_data extra.
        assertTrue(open(R.id.rl_setting_wealth, WebViewActivity.class).getStringExtra("js_data").contains("dream_wealth.html"));
        assertTrue(open(R.id.rl_setting_list, WebViewActivity.class).getStringExtra("js_data").contains("dream_list.html"));

        RongDisturbActivity quiet = Robolectric.buildActivity(RongDisturbActivity.class, open(R.id.rl_setting_disturb, RongDisturbActivity.class)).setup().get();
        tap(quiet, R.id.notification_checkbox);
        // The pref defaults to true when absent, so reading false shows the checkbox wrote it.
        assertFalse(PrefUtils.getBoolean2("rong_disturb", true));

        AboutPeltazoActivity about = Robolectric.buildActivity(AboutPeltazoActivity.class, open(R.id.rl_setting_peltazo, AboutPeltazoActivity.class)).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        tap(about, R.id.about_peltazo_url);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.site.example", site.getDataString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The stub advertises a release newer than the installed v1.0; the finally puts the first
        // release back even if the dialog never appears, so later tests see no update.
        BackendServer.release("1.0.7", "account upgrade notes");
        try {
            tap(a, R.id.rl_setting_check_version);
            waitFor(() -> Screens.lastDialog() != null && Screens.lastDialog().findViewById(R.id.btn_sure2) != null);
        } finally {
            BackendServer.release("1.0", "首个版本");
        }
        assertEquals("account upgrade notes", ((TextView) Screens.lastDialog().findViewById(R.id.cusdialog_context2)).getText().toString());
        Screens.lastDialog().findViewById(R.id.btn_sure2).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // Started services without a component are skipped until the explicit intent for the
        // upgrade service comes up.
        while (service.getComponent() == null) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(UpgradeSoftwareService.class.getName(), service.getComponent().getClassName());
        // The service is created and given one start command, with flags 0 and start id 1; the
        // test then waits for it to start the installer.
        Robolectric.buildService(UpgradeSoftwareService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The package must be saved under the app's external files folder.
        assertTrue(apk.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
        byte[] head = new byte[10];
        FileInputStream in = new FileInputStream(apk);
        in.read(head);
        in.close();
        // The first ten bytes are compared, as UTF-8 text, with the text the test expects the
        // served package to begin with.
        assertEquals("teamspace ", new String(head, "UTF-8"));
    }

    @Test
    public void logoutEndsTheSessionOnBothSidesAndTheIm() throws Exception {
        RongImManager.init(a, 0, "");
        // Logout is tapped only once the IM client exists, so a null client afterwards shows
        // logout released it.
        waitFor(() -> RongIM.getInstance().getRongIMClient() != null);
        tap(a, R.id.rl_setting_esc);
        waitFor(() -> opened(a, BeforeMainActivity.class));

        assertFalse(BaseActivity.isLoggedIn());
        assertNull(RongIM.getInstance().getRongIMClient());
        // The old session is written back on the device only, so the request below is sent with
        // it; the server answers 103, unlike the 100 an active session gets in LoginTest.
        SessionUtils.saveLoginInfo(true, user);
        assertEquals(103, TestSupport.post("http://www.app-server.example/nbsc/userInfo.do", "userId", "").getInt("status"));
    }
}
