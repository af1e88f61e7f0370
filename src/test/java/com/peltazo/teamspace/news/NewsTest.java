/*
 * Drives the news tab, the notices list and the new-dynamics feed against the backend that
 * TestSupport reaches. Names and texts carry a nanoTime tag so rows from earlier runs can be told
 * apart. list() forces a 480 by 4000 layout so the ListView attaches child rows, and rows() reads
 * name and title from them into a newline-separated string for assertions. The tests cover the
 * unread badge and its reset when notices return, the cached-first feed and its paging, and logout
 * from both the app and the IM client after the token is replaced.
 */
package com.peltazo.teamspace.news;

import static com.peltazo.teamspace.TestSupport.post;
import static com.peltazo.teamspace.TestSupport.signIn;
import static com.peltazo.teamspace.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.rongim.ConversationListActivity;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.util.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    static int postPhoto(String text) throws Exception {
        return TestSupport.postPhoto(text);
    }

    /**
     * Rows without tvDynamicName are skipped; where a name is present, a title view is expected
     * too. Each kept row adds "name title" and a newline.
     */
    static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvDynamicName);
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvDynamicTitle);
            if (name != null) {
                all.append(name.getText()).append(' ').append(title.getText()).append('\n');
            }
        }
        return all.toString();
    }

    static ListView list(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // Without an explicit measure and layout the ListView may attach no children. A 4000-pixel
        // height lets the rows the tests read be attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void aLikeShowsInTheNewsTabAndTheNoticesListClearsIt() throws Exception {
        String tag = "" + System.nanoTime();
        UserSession owner = signIn("Owner" + tag);
        int dynamicId = postPhoto("photo " + tag);
        UserSession fan = signIn("Fan" + tag);
        post("http://www.app.example/nbsc/upvoteDynamic.do", "dynamicId", "" + dynamicId, "type", "1");
        // Signing in as the fan made the fan current, so the owner's login is saved back before
        // the screens are built.
        SessionUtils.saveLoginInfo(true, owner);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_msg).performClick();
        // Runs work the tab switch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView badge = (TextView) main.findViewById(R.id.news_notice_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.news_rong_rl).performClick();
        assertEquals(ConversationListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.news_dynamic_rl).performClick();
        // The dynamics row uses request code 12 and the notices row code 13, both checked here.
        assertEquals(12, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.findViewById(R.id.news_office_rl).performClick();
        assertEquals("蜂小秘", ((TextView) TestSupport.next(main).findViewById(R.id.tv_title_textview)).getText().toString());

        main.findViewById(R.id.news_notice_rl).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        NewNoticeActivity notices = Robolectric.buildActivity(NewNoticeActivity.class, started.intent).setup().get();
        final ListView list = list(notices, R.id.lvNotice);
        waitFor(() -> rows(list(notices, R.id.lvNotice)).contains("Fan" + tag));
        assertTrue(rows(list), rows(list).contains("Fan" + tag + " ❤喜欢了照片"));

        // Back finishes the notices screen with a result whose count is 0. Once that result is
        // delivered, the badge is hidden.
        notices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notices.isFinishing());
        Intent result = shadowOf(notices).getResultIntent();
        assertEquals(0, result.getIntExtra("count", -1));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(View.GONE, badge.getVisibility());

        main.findViewById(R.id.rl_main_home).performClick();
        TestSupport.act(fan);
        // One comment by the fan should produce exactly one new unread notice for the owner.
        post("http://www.app.example/nbsc/commentDynamic.do", "dynamicId", "" + dynamicId, "commentText", "hi", "otherUserIds", "");
        TestSupport.act(owner);
        main.findViewById(R.id.rl_main_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The badge is looked up again through the fragment now in R.id.content instead of reusing
        // badge, since after the tab switch the news fragment may hold a new view.
        final TextView shown = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.news_notice_count);
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals("1", shown.getText().toString());
    }

    @Test
    public void newDynamicsShowTheCachedPageFirstThenPageByPageAndOpenTheirPost() throws Exception {
        String tag = "" + System.nanoTime();
        UserSession poster = signIn("Poster" + tag);
        int first = postPhoto("first " + tag);
        // Eleven posts in total. The adapter counts two entries beyond the items, so a first page
        // of 10 reads 12 and all 11 read 13.
        for (int i = 0; i < 10; i++) {
            postPhoto("more " + i + " " + tag);
        }
        signIn("Follower" + tag);
        post("http://www.app.example/nbsc/addFavoriteUser.do", "userId", "" + poster.user.userId);

        NewDynamicActivity dynamics = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
        waitFor(() -> list(dynamics, R.id.lvDynamic).getAdapter().getCount() == 10 + 2);
        // The newest post is listed first.
        assertTrue(rows(list(dynamics, R.id.lvDynamic)).startsWith("Poster" + tag + " 发布了新照片"));

        dynamics.onLoadMore();
        waitFor(() -> list(dynamics, R.id.lvDynamic).getAdapter().getCount() == 11 + 2);
        ListView list = list(dynamics, R.id.lvDynamic);
        // With one leading extra entry, position 11 is the 11th and oldest item, which is the post
        // published first.
        list.performItemClick(list.getChildAt(11), 11, 11);
        Intent open = shadowOf(dynamics).getNextStartedActivity();
        assertEquals(DynamicDetailAcitity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + first, open.getStringExtra("dynamicId"));

        final List<Runnable> held = new ArrayList<Runnable>();
        // Background tasks are held and never run. The new screen still shows 12 entries at once,
        // so they come from the cache, and exactly one task is queued.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        NewDynamicActivity again = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
        assertEquals(10 + 2, list(again, R.id.lvDynamic).getAdapter().getCount());
        assertEquals(1, held.size());
    }

    @Test
    public void aTokenReplacedElsewhereLogsOutOfTheAppAndTheIm() throws Exception {
        UserSession user = signIn("Elsewhere" + System.nanoTime());
        RongImManager.init(MyApplication.getInstance(), 0, "");
        // Logout is checked against a live IM connection, so the test waits for it first.
        waitFor(() -> MyApplication.imConnected);
        post("https://api.example/nbsc/switchUser.do", "phone", user.phone, "passWord", "secret6");

        NewNoticeActivity notices = Robolectric.buildActivity(NewNoticeActivity.class).setup().get();
        waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        assertEquals(BeforeMainActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
        // The app login state, the IM connection flag and the IM client's current user must all be
        // cleared.
        assertTrue(!MyApplication.imConnected && BaseActivity.loginInfo == null);
        assertEquals(null, RongIMClient.getInstance().getCurrentUserId());
    }
}
