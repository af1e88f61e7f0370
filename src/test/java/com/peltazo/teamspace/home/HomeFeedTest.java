/*
 * Tests the feed tab, HomeFragment, against a live server. Each test posts through Home.post,
 * opens the feed with Home.feed(), and checks which post ids reach dataList through Home.indexOf.
 * Offline runs wrap the opening in Home.offline()/online() to show what the cached page provides.
 * Pull gestures, Home.more and onRefresh drive paging; the notice bar and empty-view tests also
 * change connectivity through Robolectric's shadow. Pages hold 10 posts, newest first, which the
 * worked id counts below rely on.
 */
package com.peltazo.teamspace.home;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.home.Home.feed;
import static com.peltazo.teamspace.home.Home.indexOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.news.NewNoticeActivity;
import com.peltazo.teamspace.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.squareup.okhttp.Interceptor;


/** The feed tab: cached page first, then dynamicList.do; pull down, pull up, the notice bar, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsTheCachedPageThenTheNetworkPagesAndRefreshes() throws Exception {
        UserSession poster = TestSupport.signIn("poster");
        int[] ids = new int[11];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Home.post(poster, "feed " + i, "", "64*48");
        }
        TestSupport.signIn("reader");
        final HomeFragment home = feed();
        waitFor(() -> indexOf(home, ids[10]) >= 0);
        assertTrue(home.dataList.size() == 10 && indexOf(home, ids[0]) < 0);

        Home.more(home);
        waitFor(() -> indexOf(home, ids[0]) >= 0);

        // This post is created after the cache was written, so its absence offline shows the page
        // came from the cache.
        int later = Home.post(poster, "feed later", "", "64*48");
        Interceptor down = Home.offline();
        final HomeFragment again;
        try {
            again = feed();
            loaded();
        } finally {
            Home.online(down);
        }
        assertTrue("cached page shown offline", indexOf(again, ids[10]) >= 0 && indexOf(again, later) < 0);
        assertEquals(View.VISIBLE, again.rootView.findViewById(R.id.rl_dynamaic_contents).getVisibility());

        XListView list = (XListView) again.rootView.findViewById(R.id.pull_refresh_list);
        // Pulls down from y=100 to 600 in 50 px moves, eleven in all, which triggers a refresh.
        // The list is reset to one page with the new post at index 0.
        pull(list, 100, 600);
        waitFor(() -> indexOf(again, later) == 0);
        assertEquals(10, again.dataList.size());

        Home.more(again);
        // With "later" now first, page one ends at ids[2], so ids[1] opening page two proves the
        // next page follows the refreshed one.
        waitFor(() -> indexOf(again, ids[1]) >= 0);
        assertTrue(again.dataList.size() > 10);
    }

    @Test
    public void afterARefreshTheNextPageIsTheSecondNotADeeperCachedOne() throws Exception {
        UserSession poster = TestSupport.signIn("poster");
        // Thirty-one posts give four pages: ids[30]–ids[21], ids[20]–ids[11], ids[10]–ids[1] and
        // ids[0].
        int[] ids = new int[31];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Home.post(poster, "page " + i, "", "64*48");
        }
        TestSupport.signIn("reader");
        final HomeFragment deep = feed();
        // Each wait makes sure a page has arrived before asking for the next. After the third more
        // the deep feed has reached ids[0], and the cache has seen every page.
        for (int last : new int[] {30, 11, 1}) {
            waitFor(() -> indexOf(deep, ids[last]) >= 0);
            Home.more(deep);
        }
        waitFor(() -> indexOf(deep, ids[0]) >= 0);
        // A second feed pages down twice, then refreshes. After the refresh it must hold exactly
        // one page of 10.
        final HomeFragment home = feed();
        loaded();
        Home.more(home);
        loaded();
        Home.more(home);
        loaded();
        home.onRefresh();
        loaded();
        assertEquals(10, home.dataList.size());
        Interceptor down = Home.offline();
        try {
            // The next page is fetched offline, so it can only come from cache. It must be page
            // two, holding ids[11], not a deeper page holding ids[0] that the earlier paging also
            // cached.
            Home.more(home);
        } finally {
            Home.online(down);
        }
        assertTrue(indexOf(home, ids[11]) >= 0 && indexOf(home, ids[0]) < 0);
    }

    /** Waits until the feed's latest request has answered and its loading dialog is gone. */
    static void loaded() throws Exception {
        // The dialog is captured when the call is made, so this should follow the action that
        // shows the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void noticeBarOpensTheNewNotices() throws Exception {
        UserSession fan = TestSupport.signIn("fan");
        UserSession me = TestSupport.signIn("me");
        int mine = Home.post(me, "like me", "", "64*48");
        // The fan's like on "me"'s post is what should produce one new notice.
        TestSupport.act(fan);
        TestSupport.post("http://www.app.example/nbsc/upvoteDynamic.do", "type", "1", "dynamicId", String.valueOf(mine));
        TestSupport.act(me);

        HomeFragment home = feed();
        View bar = home.rootView.findViewById(R.id.home_notices_bar);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("1条新消息", ((TextView) home.rootView.findViewById(R.id.home_notices_text)).getText().toString());
        Home.tap(bar);
        // Tapping the bar hides it and opens the new-notices screen.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(NewNoticeActivity.class.getName(), Home.started(home.getActivity()).getComponent().getClassName());
    }

    @Test
    public void emptyFeedTellsOfNoNetworkAndRetriesWhenItIsBack() throws Exception {
        // A fresh user opened offline has no cached page, so the feed falls back to the empty
        // view.
        TestSupport.signIn("offline");
        Interceptor down = Home.offline();
        HomeFragment home;
        View empty;
        try {
            home = feed();
            empty = home.rootView.findViewById(R.id.rl_dynamaic_contents_null);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            Home.online(down);
        }
        ConnectivityManager cm = (ConnectivityManager) home.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network reported, tapping the empty view shows a toast and sends no
        // request; the empty view stays.
        network.setActiveNetworkInfo(null);
        Home.tap(empty);
        assertEquals("请检查网络是否可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The same NetworkInfo object captured above is restored. The next tap then retries, fills
        // dataList and swaps the empty view for the contents.
        network.setActiveNetworkInfo(on);
        Home.tap(empty);
        waitFor(() -> empty.getVisibility() == View.GONE && !home.dataList.isEmpty());
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.rl_dynamaic_contents).getVisibility());
    }

    static void pull(XListView list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        // The y values run from from to to inclusive in 50 px steps. For 100 to 600 that is eleven
        // move events.
        for (float y = from; y <= to; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
