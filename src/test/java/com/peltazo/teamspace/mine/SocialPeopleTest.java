/*
 * Tests fans and follows, a user's home page, and its "more" sheet against a live server. Sessions
 * come from TestSupport.signIn, and TestSupport.act decides whose session the next direct request
 * uses. Waiting goes through SocialMineTest.until with the rows, toast and shown conditions
 * defined here. follows() checks the server's follow list independently of the UI. Home pages are
 * built by homeOf from a FansBean; the more sheet is reached through tapBlockRow or the title
 * bar's right button.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.mine.SocialMineTest.cells;
import static com.peltazo.teamspace.mine.SocialMineTest.text;
import static com.peltazo.teamspace.mine.SocialMineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Fans and follows, a user's home page with its tabs and its "more" sheet. */
@RunWith(RobolectricTestRunner.class)
public class SocialPeopleTest {

    /**
     * Fetches who's follow list from the server and scans it for whom's id. It returns false on an
     * empty list.
     */
    static boolean follows(UserSession who, UserSession whom) throws Exception {
        JSONArray list = TestSupport.post("http://api.example/nbsc/getFavoriteUser.do", "userId", who.user.userId + "").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("userId") == whom.user.userId) {
                return true;
            }
        }
        return false;
    }

    static Callable<Boolean> rows(final View list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Also requires a row view, so a list showing only its empty placeholder as one
                // child does not count as a loaded row.
                return ((ViewGroup) list).getChildCount() == n && list.findViewById(R.id.rl_fans_focus_tiem) != null;
            }
        };
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Tab content is added after the tab is tapped. This waits for the view to exist, then looks
     * it up again to return it.
     */
    static View shown(final Activity a, final int id) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(id) != null;
            }
        });
        return a.findViewById(id);
    }

    /**
     * Opens a home page the way a list row would, with a FansBean holding only the id and name.
     * The controller is returned so tests can drive the lifecycle.
     */
    static ActivityController<PersonalHomePageAcitity> homeOf(UserSession user) {
        FansBean bean = new FansBean();
        bean.userId = user.user.userId;
        bean.userName = user.user.userName;
        return Robolectric.buildActivity(PersonalHomePageAcitity.class, new Intent().putExtra("FansBean", bean)).setup();
    }

    static void tapBlockRow(Activity home) {
        // Opens the more sheet and taps its first row, the block / unblock row.
        home.findViewById(R.id.ib_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv1).performClick();
    }

    @Test
    public void fansAndFollowsFollowBackUnfollowAndOpenTheHomePage() throws Exception {
        final UserSession bob = TestSupport.signIn("bob");
        final UserSession me = TestSupport.signIn("me");
        // bob follows "me" under bob's session, so "me"'s fans list holds bob.
        TestSupport.act(bob);
        TestSupport.post("http://www.service.example/nbsc/addFavoriteUser.do", "userIds", me.user.userId + "");
        TestSupport.act(me);
        final FansAndFocusActivity fans = Robolectric.buildActivity(FansAndFocusActivity.class,
                new Intent().putExtra("TO_FANS_OR_FOCUS_POINT", "TO_FANS_POINT")).setup().get();
        View list = fans.findViewById(R.id.custom_fans_focus_list);
        until(rows(list, 1));
        assertEquals("bob", ((TextView) list.findViewById(R.id.tv_fans_focus_name)).getText().toString());
        // A second list activity is only created, not started or idled, so any row it shows was
        // filled during onCreate from earlier data.
        View cached = Robolectric.buildActivity(FansAndFocusActivity.class, fans.getIntent()).create().get().findViewById(R.id.custom_fans_focus_list);
        assertTrue(cached.findViewById(R.id.tv_fans_focus_name) != null);
        // Following back flips the adapter's first item to ifFavorite, and the server's follow
        // list then holds bob.
        list.findViewById(R.id.add_fans_focus).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((FansBean) fans.adapter.getItem(0)).ifFavorite;
            }
        });
        assertTrue(follows(me, bob));
        // Tapping the row opens bob's home page with bob in the FansBean extra.
        list.findViewById(R.id.rl_fans_focus_tiem).performClick();
        Intent home = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersonalHomePageAcitity.class.getName(), home.getComponent().getClassName());
        assertEquals(bob.user.userId, ((FansBean) home.getSerializableExtra("FansBean")).userId);

        final FansAndFocusActivity follows = Robolectric.buildActivity(FansAndFocusActivity.class,
                new Intent().putExtra("TO_FANS_OR_FOCUS_POINT", "TO_FOCUS_POINT")).setup().get();
        View followList = follows.findViewById(R.id.custom_fans_focus_list);
        until(rows(followList, 1));
        // In the follows list the same button unfollows. ifFavorite turns false and bob leaves the
        // server list.
        followList.findViewById(R.id.add_fans_focus).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !((FansBean) follows.adapter.getItem(0)).ifFavorite;
            }
        });
        assertFalse(follows(me, bob));
    }

    @Test
    public void homePageShowsTheUserFollowsBackAndShowsItsTabs() throws Exception {
        final UserSession bob = TestSupport.signIn("bob");
        // Uploads as bob before the visitor signs in, so bob's page should show a photo count of
        // "2" and two grid cells.
        SocialMineTest.upload(2, 0);
        final UserSession me = TestSupport.signIn("visitor");
        final PersonalHomePageAcitity home = homeOf(bob).get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(text(home, R.id.tv_count_hpoto)) && cells(home.findViewById(R.id.lv_picktrue_fragment)) == 2;
            }
        });
        assertEquals("bob", text(home, R.id.home_page_tv_name));
        // A page only created from the same intent already shows the count, so it is filled during
        // onCreate.
        PersonalHomePageAcitity cached = Robolectric.buildActivity(PersonalHomePageAcitity.class, home.getIntent()).create().get();
        assertEquals("2", text(cached, R.id.tv_count_hpoto));
        home.findViewById(R.id.home_page_bt_add).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The follow state is read from the static PersonalHomePageAcitity.fansBean and
                // must agree with the server list.
                return PersonalHomePageAcitity.fansBean.ifFavorite && follows(me, bob);
            }
        });

        home.findViewById(R.id.ly_btn_fans).performClick();
        final View fans = shown(home, R.id.custom_fans_fragment_list);
        until(rows(fans, 1));
        assertEquals("visitor", ((TextView) fans.findViewById(R.id.tv_fans_focus_name)).getText().toString());
        // The visitor now appears in bob's fans. Tapping follow on the visitor's own row is
        // refused with a toast.
        fans.findViewById(R.id.add_fans_focus).performClick();
        assertEquals("自己不能关注自己", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ly_btn_focus).performClick();
        final View focus = shown(home, R.id.custom_focus_fragment_list);
        until(new Callable<Boolean>() {
            public Boolean call() {
                TextView empty = (TextView) focus.findViewById(R.id.custom_list_empty_text);
                // bob follows nobody, so the follow tab shows its empty text.
                return empty != null && "还没有关注任何人".equals(empty.getText().toString());
            }
        });
        home.findViewById(R.id.ly_btn_like).performClick();
        shown(home, R.id.lv_likes_fragment);

        // A second tap on the same button unfollows, clearing both the static flag and the server
        // entry.
        home.findViewById(R.id.home_page_bt_add).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !PersonalHomePageAcitity.fansBean.ifFavorite && !follows(me, bob);
            }
        });
    }

    @Test
    public void moreSheetBlocksUnblocksAndReports() throws Exception {
        final UserSession bob = TestSupport.signIn("bob");
        final UserSession me = TestSupport.signIn("blocker");
        TestSupport.connect(me);
        PersonalHomePageAcitity home = homeOf(bob).get();
        // The first row's label is checked on each pass: first the block label, then the unblock
        // label. Each tap must answer with its own success toast.
        for (String sheet : new String[]{"屏蔽私信", "取消屏蔽"}) {
            tapBlockRow(home);
            assertEquals(sheet, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customer_phonenotv1)).getText().toString());
            until(toast(sheet.equals("屏蔽私信") ? "屏蔽成功" : "取消成功"));
        }
        // The second row of the more sheet opens the report dialog. Picking the second reason
        // sends the report.
        home.findViewById(R.id.ib_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv2).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("广告信息或骚扰用户", ((TextView) report.findViewById(R.id.repor_phonenotv2)).getText().toString());
        report.findViewById(R.id.rl_repor_content2).performClick();
        until(toast("您举报的内容我们会尽快处理"));
    }

    @Test
    public void blockingOnAnotherHomePageLeavesTheFirstPagesSheetRight() throws Exception {
        final UserSession carol = TestSupport.signIn("carol");
        final UserSession bob = TestSupport.signIn("bob");
        final UserSession me = TestSupport.signIn("browser");
        TestSupport.connect(me);
        ActivityController<PersonalHomePageAcitity> first = homeOf(bob);
        // bob's page is paused and stopped before carol's page is opened and carol is blocked
        // there.
        first.pause().stop();
        tapBlockRow(homeOf(carol).get());
        until(toast("屏蔽成功"));
        // The toast is cleared so the wait below needs a new toast, not the one carol's block
        // left.
        ShadowToast.reset();
        first.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on bob's page, the first row must still block, not unblock. The block on carol must
        // not have changed bob's sheet.
        tapBlockRow(first.get());
        until(toast("屏蔽成功"));
    }

    @Test
    public void anUnknownUsersHomePageSaysSo() throws Exception {
        TestSupport.signIn("curious");
        Robolectric.buildActivity(PersonalHomePageAcitity.class,
                new Intent().putExtra("js_data", "{\"userId\":987654321,\"userName\":\"ghost\"}")).setup();
        until(toast("用户不存在"));
        // After the not-found toast, the loading dialog must also be dismissed.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
