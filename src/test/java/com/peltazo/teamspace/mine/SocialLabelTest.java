/*
 * Drives the label screens end to end against the backend that TestSupport reaches. Each test
 * signs a user in, seeds server state with direct posts, builds the activity under Robolectric and
 * polls with until() until the screen shows that state. Results are read back either from the
 * server (followsLabel) or from the view tree (tiles, row). The tests cover the label detail
 * header, following a label and paging its image wall, the paged participants list, and adding and
 * dropping hobbies through the all-labels picker whose result is handed back. The last test checks
 * the redirect to BeforeMainActivity after the token is replaced.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.mine.SocialMineTest.text;
import static com.peltazo.teamspace.mine.SocialMineTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.model.UserSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Label detail and its image wall, the participants, all labels and my hobbies. */
@RunWith(RobolectricTestRunner.class)
public class SocialLabelTest {

    /**
     * Asks the server for the signed-in user's followed labels and reports whether any entry has
     * this labelId; an empty list gives false. Follow and unfollow requests run in the background,
     * so tests poll this through until() rather than reading the view.
     */
    static boolean followsLabel(int labelId) throws Exception {
        JSONArray list = TestSupport.post("http://www.app-server.example/nbsc/getFavoriteLable.do").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("labelId") == labelId) {
                return true;
            }
        }
        return false;
    }

    /** The tiles of the three-column image wall. */
    static int tiles(Activity a) {
        // The wall spreads its tiles over three column containers, so only the sum is checked: 12
        // tiles may sit as 4+4+4 or 5+4+3.
        return ((ViewGroup) a.findViewById(R.id.ll1)).getChildCount() + ((ViewGroup) a.findViewById(R.id.ll2)).getChildCount()
                + ((ViewGroup) a.findViewById(R.id.ll3)).getChildCount();
    }

    /**
     * Returns the first attached child of the list container whose tv_label_list_name text equals
     * title exactly, or null if none does. Callers poll for non-null before they click. Every
     * child is expected to contain that TextView.
     */
    static View row(Activity a, int list, String title) {
        ViewGroup rows = (ViewGroup) a.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_label_list_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void labelDetailShowsHeaderFollowsAndPagesTheImageWall() throws Exception {
        TestSupport.signIn("tagger");
        // Thirteen photos under label 3 is one more than the 12 tiles the first load waits for, so
        // scrolling to the bottom has a second page to fetch.
        final int post = SocialMineTest.upload(13, 3);
        LabelBean label = new LabelBean();
        label.labelId = 3;
        label.labelTitle = "摄影";
        // The label travels as the "label" extra. setup() runs the lifecycle through resume, which
        // starts the first load.
        final LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent().putExtra("label", label)).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return tiles(detail) == 12;
            }
        });
        // Counts the whole image list in one request by asking for size 100. The header must show
        // that total followed by the unit suffix, e.g. 13 images gives "13张".
        int images = TestSupport.post("http://www.app-backend.example/nbsc/labelImageList.do", "labelId", "3", "page", "1", "size", "100")
                .getJSONArray("imageList").length();
        assertEquals(images + "张", text(detail, R.id.label_detail_iv_count));
        assertEquals("用镜头记录生活", text(detail, R.id.label_detail_tv_say));
        GridView heads = (GridView) detail.findViewById(R.id.label_gv_users);
        assertTrue(heads.getAdapter().getCount() >= 1);

        // The follow request is asynchronous, so the server is polled instead of the button.
        detail.findViewById(R.id.label_detail_bt_add).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return followsLabel(3);
            }
        });
        View wall = detail.findViewById(R.id.sv);
        // A huge scroll offset lands at the bottom of the scroll view. The move and up touches
        // that follow are dispatched at that position, and this is what requests the next page
        // here.
        wall.scrollTo(0, 1000000);
        wall.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wall.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two pages of 12 give at most 24 tiles: 30 images on the server show 24, and 13 show 13.
        final int shown = Math.min(images, 24);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return tiles(detail) == shown;
            }
        });
        ((ViewGroup) detail.findViewById(R.id.ll1)).getChildAt(0).performClick();
        // The first tile of column one is expected to belong to the post uploaded above, and its
        // id reaches the detail screen as a string extra.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(DynamicDetailAcitity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(post), opened.getStringExtra("dynamicId"));
        // A participant head opens a screen that receives labelId "3" as a string.
        heads.getAdapter().getView(0, null, heads).performClick();
        assertEquals("3", shadowOf(detail).getNextStartedActivity().getStringExtra("labelId"));
    }

    @Test
    public void participantsComeInPagesOfTwentyAndCanBeFollowed() throws Exception {
        // Each pass signs in a joiner and adds label 4 to their favourites. The loop ends once
        // page 2 of size 20 is non-empty, that is, once label 4 has more than 20 participants.
        JSONArray page2;
        do {
            TestSupport.signIn("joiner");
            TestSupport.post("http://www.service.example/nbsc/addFavoriteLabel.do", "labelIds", "4");
            page2 = TestSupport.post("http://www.app-backend.example/nbsc/labelUserList.do", "labelId", "4", "page", "2", "size", "20")
                    .getJSONArray("userList");
        } while (page2.length() == 0);
        // A separate viewer is used, so the first participant must not be followed yet (see the
        // assertFalse below).
        final UserSession me = TestSupport.signIn("watcher");
        final LabelJoinUserActivity join = Robolectric.buildActivity(LabelJoinUserActivity.class,
                new Intent().putExtra("labelId", "4")).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return join.adapter.getCount() == 20;
            }
        });
        PullToRefreshListView list = (PullToRefreshListView) join.findViewById(R.id.label_join_user_list);
        // The pull-up listener is read by reflection from PullToRefreshBase's private field
        // mOnRefreshListener2 and called directly, in place of a pull gesture. If the library
        // renames that field, the lookup throws NoSuchFieldException.
        Field pull = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        pull.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) pull.get(list)).onPullUpToRefresh(list);
        // The expected total after paging is 20 plus page 2's length as measured above, e.g. 7
        // users on page two gives 27.
        final int all = 20 + page2.length();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return join.adapter.getCount() == all;
            }
        });
        final UserBean first = (UserBean) join.adapter.getItem(0);
        assertFalse(first.ifFavorite);
        ViewGroup listView = list.getRefreshableView();
        // getView with a null convertView builds a fresh row bound to item 0. Clicking its
        // add_fans_focus control sends the follow request.
        join.adapter.getView(0, null, listView).findViewById(R.id.add_fans_focus).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both the adapter item's flag and the server-side relation must flip before the
                // poll passes.
                return ((UserBean) join.adapter.getItem(0)).ifFavorite && SocialPeopleTest.follows(me, userOf(first));
            }
        });
        // Tapping the row body, rather than its follow control, opens the person's home page.
        join.adapter.getView(0, null, listView).findViewById(R.id.rl_fans_focus_tiem).performClick();
        Intent home = shadowOf(join).getNextStartedActivity();
        assertEquals(PersonalHomePageAcitity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Wraps a user id in a new UserSession so it can go where a session is expected. Only
     * user.userId is set, and s.user must be non-null after construction.
     */
    static UserSession userOf(UserBean user) {
        UserSession s = new UserSession();
        s.user.userId = user.userId;
        return s;
    }

    @Test
    public void hobbiesAddThroughAllLabelsUnfollowAndShowTheCacheFirst() throws Exception {
        TestSupport.signIn("hobbyist");
        final MyHobbiesActivity hobbies = Robolectric.buildActivity(MyHobbiesActivity.class).setup().get();
        hobbies.findViewById(R.id.tv_title_right).performClick();
        // peekNext leaves the started request in place, and its intent is kept so the picker's
        // result can be delivered back against it later.
        Intent pick = shadowOf(hobbies).peekNextStartedActivityForResult().intent;
        final LebelListActivity all = TestSupport.next(hobbies);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return row(all, R.id.custom_label_list, "萌宠") != null;
            }
        });
        // The test ties this row title to labelId 5. The row's focus control follows it.
        row(all, R.id.custom_label_list, "萌宠").findViewById(R.id.label_list_focus).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return followsLabel(5);
            }
        });
        // Tapping the row itself, not its control, opens the label's detail.
        row(all, R.id.custom_label_list, "萌宠").performClick();
        assertEquals(LabelDetailActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        all.findViewById(R.id.tv_title_left).performClick();
        assertTrue(all.isFinishing());
        // Replays the picker's result code and intent into the hobbies screen under the original
        // request intent, so the screen's result handling matches its request.
        shadowOf(hobbies).receiveResult(pick, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return row(hobbies, R.id.custom_hobbies_list, "萌宠") != null;
            }
        });
        // In the hobbies list the same control unfollows the label, which the server poll below
        // confirms.
        row(hobbies, R.id.custom_hobbies_list, "萌宠").findViewById(R.id.label_list_focus).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !followsLabel(5);
            }
        });
        // A new instance taken only through create() already shows the row. The list therefore
        // comes from what the first screen stored locally, before any reload.
        final MyHobbiesActivity again = Robolectric.buildActivity(MyHobbiesActivity.class).create().get();
        assertTrue(row(again, R.id.custom_hobbies_list, "萌宠") != null);
    }

    @Test
    public void aTokenReplacedByAnotherLoginSendsHobbiesToTheStart() throws Exception {
        UserSession me = TestSupport.signIn("moved");
        // Signing in again for the same phone replaces the token this session holds. The hobbies
        // screen's next request then meets the replaced token.
        TestSupport.post("https://api.example/nbsc/switchUser.do", "phone", me.phone, "passWord", "secret6");
        final MyHobbiesActivity hobbies = Robolectric.buildActivity(MyHobbiesActivity.class).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until any activity starts, and then checks that it is the pre-main entry
                // screen.
                return shadowOf(hobbies).peekNextStartedActivity() != null;
            }
        });
        assertEquals(BeforeMainActivity.class.getName(), shadowOf(hobbies).getNextStartedActivity().getComponent().getClassName());
    }
}
