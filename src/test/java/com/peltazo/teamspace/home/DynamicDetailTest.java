/*
 * Tests the dynamic detail screen against a live server. Each test signs users in through
 * TestSupport, creates posts and comments with direct requests, opens DynamicDetailAcitity with a
 * dynamicId, then drives taps and pulls. Results are checked in three places: the rendered views,
 * the intents the screen starts, and a fresh dynamicDetail.do answer read through detail().
 * TestSupport.act switches whose session later requests use, so the order of act calls decides who
 * likes, comments or reads notices. The UI always reflects the user who opened the activity.
 */
package com.peltazo.teamspace.home;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.home.Home.started;
import static com.peltazo.teamspace.home.Home.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;

import com.squareup.okhttp.Interceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The dynamic detail: likes, comments and replies, deleting, reporting, sharing, and where its parts lead. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {
    private static final String API = "http://www.app.example/nbsc/";

    /**
     * Builds and resumes the detail activity the way the feed would open it: the id travels as a
     * string extra and comeFrom is "home". setup() runs create, start and resume before returning,
     * so the first load request is already under way.
     */
    static DynamicDetailAcitity open(int dynamicId) {
        Intent intent = new Intent().putExtra("dynamicId", String.valueOf(dynamicId)).putExtra("comeFrom", "home");
        return Robolectric.buildActivity(DynamicDetailAcitity.class, intent).setup().get();
    }

    /**
     * Counts the comment rows the list has actually rendered, not the size of its data. With the
     * first page of 10 loaded this reads 10 even when the post has 11 comments.
     */
    static int comments(DynamicDetailAcitity d) {
        return ((CustomListView) d.findViewById(R.id.dynamic_detail_comment_list)).getChildCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up from the window's decor view, so it works for any activity without knowing
     * its content layout.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Reads the post straight from the server under the current session, so assertions can check
     * server state independently of what the screen shows.
     */
    static JSONObject detail(int dynamicId) throws Exception {
        return TestSupport.post(API + "dynamicDetail.do", "dynamicId", String.valueOf(dynamicId)).getJSONObject("dynamicDetail");
    }

    @Test
    public void likeCommentPagesReplyAndDeleteMyComment() throws Exception {
        UserSession author = TestSupport.signIn("author");
        int post = Home.post(author, "look", "", "640*480");
        UserSession talker = TestSupport.signIn("talker");
        // Eleven comments, one more than a page, so the first load shows 10 and a pull up is
        // needed for the last.
        for (int i = 0; i < 11; i++) {
            TestSupport.post(API + "commentDynamic.do", "dynamicId", String.valueOf(post), "commentText", "c" + i, "otherUserIds", "");
        }
        UserSession me = TestSupport.signIn("me");
        DynamicDetailAcitity d = open(post);
        // Comments arrive newest first. Here the list holds c10 down to c1 until the next page is
        // fetched.
        waitFor(() -> comments(d) == 10);
        assertEquals("author", text(d, R.id.tv_ddetail_item_name));
        assertEquals("look", text(d, R.id.tv_ddetail_say));
        pull(d, true);
        // The second page adds the one remaining comment. Child 10, the eleventh row, is the
        // oldest, c0.
        waitFor(() -> comments(d) == 11);
        assertEquals("c0", text(((ViewGroup) d.findViewById(R.id.dynamic_detail_comment_list)).getChildAt(10), R.id.dynamic_detail_comment_say));
        assertEquals("11", text(d, R.id.tv_ddetail_comments_count));

        // The first tap likes the post as "me". The liker grid fills with one entry and the upvote
        // section becomes visible.
        tap(d.findViewById(R.id.iv_ddetail_like_count));
        GridView likers = (GridView) d.findViewById(R.id.ddetail_upvote_gv);
        waitFor(() -> likers.getAdapter() != null && likers.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.dynamic_detail_upvote).getVisibility());
        assertEquals("1", text(d, R.id.tv_ddetail_like_count));
        assertEquals(1, detail(post).getInt("upvoteUserNums"));
        // Tapping the liker's cell opens that user's home page, carrying a FansBean for the
        // signed-in user.
        tap(likers.getAdapter().getView(0, null, likers).findViewById(R.id.dynamic_detail_upvotes_item));
        assertEquals(me.user.userId, ((FansBean) started(d).getSerializableExtra("FansBean")).userId);
        // A second tap undoes the like. Once the liker count is zero the whole upvote section is
        // hidden, and the server also reports zero.
        tap(d.findViewById(R.id.iv_ddetail_like_count));
        waitFor(() -> d.findViewById(R.id.dynamic_detail_upvote).getVisibility() == View.GONE);
        assertEquals(0, detail(post).getInt("upvoteUserNums"));

        ViewGroup list = (ViewGroup) d.findViewById(R.id.dynamic_detail_comment_list);
        // Tapping the head of the top row opens the commenter's profile, while tapping the row
        // itself turns the input into a reply to that commenter.
        tap(list.getChildAt(0).findViewById(R.id.dynamic_detail_comment_heard));
        assertEquals(talker.user.userId, ((FansBean) started(d).getSerializableExtra("FansBean")).userId);
        tap(list.getChildAt(0));
        assertEquals("回复talker", ((TextView) d.findViewById(R.id.et_sendmessage)).getHint().toString());
        ((TextView) d.findViewById(R.id.et_sendmessage)).setText("hello");
        tap(d.findViewById(R.id.btn_send));
        // After sending, the list reloads to its first page of 10. The reply shows at the top with
        // the replied-to name prefixed as "@talker".
        waitFor(() -> comments(d) == 10 && text(list.getChildAt(0), R.id.dynamic_detail_comment_say).equals("@talkerhello"));
        // The notice count is read under the replied-to user's session; that user should have
        // exactly one notice in area messageArea_2. The test then switches back.
        TestSupport.act(talker);
        assertEquals(1, TestSupport.post(API + "getNotices.do").getJSONObject("notices").getJSONObject("messageArea_2").getInt("noticeNum"));
        TestSupport.act(me);

        // Tapping a comment the signed-in user wrote opens a dialog instead of setting a reply
        // hint. Its second row confirms the delete.
        tap(list.getChildAt(0));
        assertEquals("删除这条评论", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_customer_title)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv2));
        // With the reply gone, c10 is back on top. The server count is 11 + 1 reply − 1 deleted =
        // 11.
        waitFor(() -> text(list.getChildAt(0), R.id.dynamic_detail_comment_say).equals("c10"));
        assertEquals(11, detail(post).getInt("commentNums"));
    }

    @Test
    public void cachedDetailFirstThenShareReportProfilesLabelAndImages() throws Exception {
        UserSession author = TestSupport.signIn("author");
        // A post with label "2" and two images. The label id is checked later through the label
        // grid.
        int post = Home.post(author, "two", "2", "640*480", "640*480");
        UserSession me = TestSupport.signIn("me");
        // The first open only has to load fully; it is assumed to leave a cached copy for the
        // offline open below.
        DynamicDetailAcitity first = open(post);
        waitFor(() -> "author".equals(text(first, R.id.tv_ddetail_item_name)));
        first.finish();
        TestSupport.act(author);
        // The author likes the post after the first load, so the cached copy still holds zero
        // likes while the server holds one.
        TestSupport.post(API + "upvoteDynamic.do", "type", "1", "dynamicId", String.valueOf(post));
        TestSupport.act(me);

        // The interceptor returned by offline() must be handed back to online() in finally, or
        // every later request in the run would fail too.
        Interceptor down = Home.offline();
        DynamicDetailAcitity d;
        try {
            d = open(post);
            // The network error toast proves the request failed. The name shown after it can
            // therefore only come from the cached copy.
            waitFor(() -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Home.online(down);
        }
        assertEquals("cached detail shown offline", "author", text(d, R.id.tv_ddetail_item_name));
        assertEquals("0", text(d, R.id.tv_ddetail_like_count));
        // Pulling down from the top reloads the detail from the network, and only then does the
        // like made above show up.
        pull(d, false);
        waitFor(() -> "1".equals(text(d, R.id.tv_ddetail_like_count)));
        // The delete control is hidden because the viewer is not the author.
        assertEquals(View.GONE, d.findViewById(R.id.tv_ddetail_item_cancel).getVisibility());

        tap(d.findViewById(R.id.iv_ddetail_item_share));
        // The second row of the share dialog shares to WeChat Moments. The post text becomes the
        // share text.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv2));
        assertEquals("two", ShareSDK.getPlatform(d, WechatMoments.NAME).getShareParams().getText());

        // The title bar's right button opens a sheet. Its second row leads to a list of reasons,
        // and picking one reports the post.
        tap(d.findViewById(R.id.layout_title_bar).findViewById(R.id.ib_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_repor_content2));
        waitFor(() -> "您举报的内容我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        tap(d.findViewById(R.id.ci_ddetail_item_heard));
        Intent profile = started(d);
        assertEquals(PersonalHomePageAcitity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.user.userId, ((FansBean) profile.getSerializableExtra("FansBean")).userId);

        GridView labels = (GridView) d.findViewById(R.id.ddetail_label_gv);
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        Intent label = started(d);
        assertEquals(LabelDetailActivity.class.getName(), label.getComponent().getClassName());
        assertEquals(2, ((LabelBean) label.getSerializableExtra("label")).labelId);

        // Image views inside the content layout take ids starting at 1. So id 2 is the second
        // image, and the pager is expected to open at index 1 of the 2 URLs.
        tap(d.findViewById(R.id.rl_ddetail_content_image).findViewById(2));
        Intent pager = started(d);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals(2, pager.getStringArrayListExtra("image_urls").size());
    }

    @Test
    public void deletingMyPostInTheDetailDropsItFromTheFeed() throws Exception {
        UserSession me = TestSupport.signIn("me");
        int post = Home.post(me, "bye", "", "640*480");
        // Opens the feed and goes to the detail through its row, so that the detail can remove the
        // post from that same feed.
        HomeFragment home = Home.feed();
        waitFor(() -> Home.indexOf(home, post) >= 0);
        tap(Home.row(home, post).findViewById(R.id.tv_home_dynamic_say));
        DynamicDetailAcitity d = TestSupport.next(home.getActivity());
        waitFor(() -> "bye".equals(text(d, R.id.tv_ddetail_say)));
        tap(d.findViewById(R.id.tv_ddetail_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // Confirming the delete both finishes the detail and drops the row from the open feed. No
        // refresh of the feed is triggered by the test.
        waitFor(() -> d.isFinishing() && Home.indexOf(home, post) < 0);
        // Once the post is deleted, the server answers a detail request for it with status 101.
        assertEquals(101, TestSupport.post(API + "dynamicDetail.do", "dynamicId", String.valueOf(post)).getInt("status"));
    }

    @Test
    public void guestsAreToldToLogInAndEmptyCommentsAreRefused() throws Exception {
        UserSession author = TestSupport.signIn("author");
        int post = Home.post(author, "guest view", "", "640*480");
        // The author comments on their own post, so the list has one row and that row's commenter
        // is "author".
        TestSupport.post(API + "commentDynamic.do", "dynamicId", String.valueOf(post), "commentText", "hi", "otherUserIds", "");
        DynamicDetailAcitity mine = open(post);
        waitFor(() -> comments(mine) == 1);
        // Sending with an empty input is refused locally with a toast; the list stays at one row.
        tap(mine.findViewById(R.id.btn_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_ddetail_item_cancel).getVisibility());

        // act(null) clears the session. The activity opened next behaves as a guest: the like is
        // refused with a toast, the count stays "0" and the delete control is hidden.
        TestSupport.act(null);
        DynamicDetailAcitity d = open(post);
        waitFor(() -> comments(d) == 1);
        tap(d.findViewById(R.id.iv_ddetail_like_count));
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(d, R.id.tv_ddetail_like_count));
        assertEquals(View.GONE, d.findViewById(R.id.tv_ddetail_item_cancel).getVisibility());
        // Even a guest can start a reply. Tapping the row still sets the hint to the commenter.
        tap(((ViewGroup) d.findViewById(R.id.dynamic_detail_comment_list)).getChildAt(0));
        assertEquals("回复author", ((TextView) d.findViewById(R.id.et_sendmessage)).getHint().toString());
        // The like count is checked under the author's session because the guest has none. It must
        // still be zero.
        TestSupport.act(author);
        assertEquals(0, detail(post).getInt("upvoteUserNums"));
    }

    @Test
    public void aCommentWithSignsAndSpacesArrivesWhole() throws Exception {
        UserSession author = TestSupport.signIn("author");
        int post = Home.post(author, "signs", "", "640*480");
        DynamicDetailAcitity d = open(post);
        waitFor(() -> "signs".equals(text(d, R.id.tv_ddetail_say)));
        ((TextView) d.findViewById(R.id.et_sendmessage)).setText("1 + 1 = 2 & more");
        tap(d.findViewById(R.id.btn_send));
        waitFor(() -> comments(d) == 1);
        DynamicDetailAcitity again = open(post);
        waitFor(() -> comments(again) == 1);
        assertEquals("1 + 1 = 2 & more", text(((ViewGroup) again.findViewById(R.id.dynamic_detail_comment_list)).getChildAt(0), R.id.dynamic_detail_comment_say));
    }

    /** Pulls the detail down from its top (reload) or up from its bottom (next comments). */
    static void pull(DynamicDetailAcitity d, boolean up) {
        PullToRefreshScrollView v = (PullToRefreshScrollView) d.findViewById(R.id.dynamic_detail_scrollview);
        // When pulling up, the view is scrolled far past its end first, so the gesture starts at
        // the bottom. 100000 only needs to exceed the content height.
        v.getRefreshableView().scrollTo(0, up ? 100000 : 0);
        long t = SystemClock.uptimeMillis();
        // Thirty moves of 10 px drag 300 px in total. Up starts at y=300 and ends at 0, down goes
        // from 0 to 300.
        int from = up ? 300 : 0, step = up ? -10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 30; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, from + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, from + 30 * step, 0));
        // Idling a second of main-looper time lets the release animation and the refresh callback
        // it posts run before the caller waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
