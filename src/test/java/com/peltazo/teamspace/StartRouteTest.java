package com.peltazo.teamspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.home.HomeFragment;
import com.peltazo.teamspace.mine.LodingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The launch route and the main shell, from the launcher on, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    /** Launches the launcher and, once its splash timer has run, the screen it chose. */
    private static <T extends Activity> T afterSplash() throws Exception {
        // The welcome screen starts the next activity only once its splash timer fires, so waitFor
        // keeps idling the main looper until an intent is queued.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The welcome screen finishes itself, so Back cannot return to the splash.
        assertTrue(welcome.isFinishing());
        // The generic return type casts at the caller's assignment, so a test fails with
        // ClassCastException if the route picks a different screen.
        return TestSupport.next(welcome);
    }

    private static void helpSeen() {
        // commit writes synchronously, so the welcome screen built next reads false and skips the
        // help pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_SP", 0).edit().putBoolean("SP_IS_SHOW_HELP", false).commit();
    }

    @Test
    public void firstRunShowsTheHelpPagesThenGoesOn() throws Exception {
        // No helpSeen here: the help flag is absent in a fresh test, and this route leads to the
        // help pages.
        NewersUserHelpActivity help = afterSplash();
        ViewPager pages = (ViewPager) help.findViewById(R.id.first_viewpager);
        View enter = help.findViewById(R.id.immediately_experience);
        assertEquals(4, pages.getAdapter().getCount());
        // The enter button stays hidden until the last of the four pages, index 3, is current.
        assertEquals(View.GONE, enter.getVisibility());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(TestSupport.next(help) instanceof BeforeMainActivity);
    }

    @Test
    public void guestLooksAroundIntoTheHomeTab() throws Exception {
        TestSupport.backend();
        helpSeen();
        BeforeMainActivity before = afterSplash();
        before.findViewById(R.id.before_main_look).performClick();
        MainActivity main = TestSupport.next(before);
        assertTrue(main.homeFragment instanceof HomeFragment && main.homeFragment.isVisible());
        // Without signIn no session is saved, so the message tab sends a guest to LodingActivity
        // instead of opening messages.
        assertFalse(BaseActivity.isLoggedIn());
        main.findViewById(R.id.rl_main_msg).performClick();
        assertEquals(LodingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightToTheMainShell() throws Exception {
        // The nanoTime suffix varies the user name from run to run, so the assertion below can
        // only match this test's user.
        String name = "启动" + System.nanoTime() % 100000;
        TestSupport.signIn(name);
        helpSeen();
        MainActivity main = afterSplash();
        assertTrue(main.homeFragment.isVisible());
        // With an empty default, the wait ends only once the shell has stored a non-empty
        // SP_SPLASHSCREEN value.
        TestSupport.waitFor(() -> !main.getSharedPreferences("MY_SP", 0).getString("SP_SPLASHSCREEN", "").isEmpty());
        assertTrue(BaseActivity.isLoggedIn());
        assertEquals(name, BaseActivity.loginInfo.user.userName);
    }

    @Test
    public void upgradeDialogShowsWhenTheBackendHasANewerVersion() throws Exception {
        TestSupport.backend();
        helpSeen();
        String notes = "修复若干问题 " + System.nanoTime();
        // Making the backend report 9.9 triggers the dialog; the nanoTime suffix makes the notes
        // unique, so the text check cannot pass by chance.
        BackendServer.release("9.9", notes);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> main.upgradeDialog != null);
            assertTrue(main.upgradeDialog.isShowing());
            assertEquals(notes, ((TextView) main.upgradeDialog.findViewById(R.id.cusdialog_context2)).getText().toString());
            main.upgradeDialog.findViewById(R.id.btn_sure2).performClick();
            // Idling runs the work the click queued, so the dismissal and the started service can
            // be seen.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(main.upgradeDialog.isShowing());
            Intent started;
            // Other services may be queued first; an intent with no component compares as null, so
            // it is skipped like any other service.
            do {
                started = shadowOf(main).getNextStartedService();
            } while (!UpgradeSoftwareService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
            assertTrue(started.getStringExtra("upgradeUrl").endsWith("teamspace-9.9.apk"));
            assertEquals("9.9", started.getStringExtra("apk_version"));
        } finally {
            // In finally, so a failed assertion still leaves later tests with no newer version on
            // offer.
            BackendServer.release("1.0", "首个版本");
        }
    }
}
