package com.peltazo.teamspace.home;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.home.Home.feed;
import static com.peltazo.teamspace.home.Home.indexOf;
import static com.peltazo.teamspace.home.Home.row;
import static com.peltazo.teamspace.home.Home.started;
import static com.peltazo.teamspace.home.Home.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** A feed row: its actions (delete my own, share, detail, author, label) and its one to six images. */
@RunWith(RobolectricTestRunner.class)
public class HomeRowTest {

    @Test
    public void rowDeletesMyPostSharesAndOpensDetailAuthorAndLabel() throws Exception {
        // The order matters: each signIn leaves its user signed in, so "me" is the feed's viewer;
        // Home.post switches users only for the upload. Label id "1" gives the other user's post
        // one label, checked later.
        UserSession other = TestSupport.signIn("other");
        int theirs = Home.post(other, "theirs", "1", "64*48");
        UserSession me = TestSupport.signIn("me");
        int mine = Home.post(me, "mine", "", "64*48");
        HomeFragment home = feed();
        // Both posts must be loaded before their rows can be bound.
        waitFor(() -> indexOf(home, mine) >= 0 && indexOf(home, theirs) >= 0);
        Activity main = home.getActivity();

        View row = row(home, theirs);
        // The delete control is hidden on another user's post.
        assertEquals(View.GONE, row.findViewById(R.id.tv_dynamic_item_cancel).getVisibility());
        tap(row.findViewById(R.id.iv_dynamic_item_share));
        // The dialog's first option shares to WeChat; its share params must carry the post's text
        // and share URL.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv1));
        Platform.ShareParams shared = ShareSDK.getPlatform(main, Wechat.NAME).getShareParams();
        assertEquals("theirs", shared.getText());
        assertEquals(home.dataList.get(indexOf(home, theirs)).dynamicShareUrl, shared.url);

        tap(row.findViewById(R.id.iv_dynamic_comments_count));
        // started idles the looper first, so the activity the tap opened is already queued.
        Intent detail = started(main);
        assertEquals(DynamicDetailAcitity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(theirs), detail.getStringExtra("dynamicId"));
        assertEquals("home", detail.getStringExtra("comeFrom"));

        tap(row.findViewById(R.id.ci_dynamic_item_heard));
        Intent author = started(main);
        assertEquals(PersonalHomePageAcitity.class.getName(), author.getComponent().getClassName());
        assertEquals(other.user.userId, ((FansBean) author.getSerializableExtra("FansBean")).userId);

        GridView labels = (GridView) row.findViewById(R.id.hoem_label_gv);
        // Clicking item 0 with its bound view acts as a tap on the post's only label.
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        Intent label = started(main);
        assertEquals(LabelDetailActivity.class.getName(), label.getComponent().getClassName());
        assertEquals(1, ((LabelBean) label.getSerializableExtra("label")).labelId);

        View myRow = row(home, mine);
        // Only the viewer's own row offers delete; confirming with btn_sure removes the post from
        // dataList and on the backend.
        tap(myRow.findViewById(R.id.tv_dynamic_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        waitFor(() -> indexOf(home, mine) < 0);
        // After deletion, the detail call answers status 101 instead of the success status 100.
        assertEquals(101, TestSupport.post("http://www.app.example/nbsc/dynamicDetail.do", "dynamicId", String.valueOf(mine)).getInt("status"));
    }

    @Test
    public void eachImageOfARowOpensThePagerAtThatImage() throws Exception {
        UserSession me = TestSupport.signIn("pictures");
        // ids[n-1][s] is the post with n images of shape s: 0 is landscape 640*480, 1 is portrait
        // 480*640, twelve posts in all.
        int[][] ids = new int[6][2];
        String[] shapes = {"640*480", "480*640"};
        for (int n = 1; n <= 6; n++) {
            for (int s = 0; s < 2; s++) {
                String[] sizes = new String[n];
                java.util.Arrays.fill(sizes, shapes[s]);
                ids[n - 1][s] = Home.post(me, n + " " + shapes[s], "", sizes);
            }
        }
        HomeFragment home = feed();
        // The test waits for the last post to appear, then taps the footer to load the next page,
        // which must hold the first post, ids[0][0].
        waitFor(() -> indexOf(home, ids[5][1]) >= 0);
        Home.more(home);
        waitFor(() -> indexOf(home, ids[0][0]) >= 0);
        Activity main = home.getActivity();

        for (int n = 1; n <= 6; n++) {
            for (int s = 0; s < 2; s++) {
                ViewGroup box = (ViewGroup) row(home, ids[n - 1][s]).findViewById(R.id.rl_home_dynamic_content_image);
                // The image box holds one child per photo, so a post with n images has n children.
                assertEquals(n, box.getChildCount());
                for (int k = 0; k < n; k++) {
                    // The images carry ids 1 to n, so tapping id k+1 must open the pager at index
                    // k with all n URLs; for example, the third image of a six-image post gives
                    // image_index 2 and six URLs.
                    tap(box.findViewById(k + 1));
                    Intent pager = started(main);
                    assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
                    assertEquals(k, pager.getIntExtra("image_index", -1));
                    assertEquals(n, pager.getStringArrayListExtra("image_urls").size());
                }
            }
        }
    }
}
