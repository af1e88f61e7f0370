/*
 * Drives one show post from the feed to its page under Robolectric. A fresh account creates the
 * post, and the feed finds it by its id. A tap on the first child of the row's show area opens the
 * page, which is then shared and closed from its title bar. The feed entry's link is read once and
 * serves as the expected value for both the WebView's URL and the shared URL.
 */
package com.peltazo.teamspace.home;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.home.Home.indexOf;
import static com.peltazo.teamspace.home.Home.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** A "show" post: from its feed row to its page in the WebView, shared from the title bar. */
@RunWith(RobolectricTestRunner.class)
public class ShowPageTest {

    @Test
    public void showRowOpensItsPageWhichSharesAndCloses() throws Exception {
        UserSession me = TestSupport.signIn("shower");
        int show = Home.show(me, "a show", "640*480", "480*640");
        HomeFragment home = Home.feed();
        waitFor(() -> indexOf(home, show) >= 0);
        // The link is read from the adapter data at whatever position the post landed, not from
        // the view; for a post with id 42 it must end in html/show.html?dynamicId=42.
        String link = home.dataList.get(indexOf(home, show)).dynamicUrl;
        assertTrue(link, link.endsWith("html/show.html?dynamicId=" + show));

        tap(((ViewGroup) Home.row(home, show).findViewById(R.id.rl_home_dynamic_content_show)).getChildAt(0));
        HomeShowWebViewAcvity page = TestSupport.next(home.getActivity());
        WebView web = (WebView) page.findViewById(R.id.show_webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The right title button opens a share sheet; its first row is the one whose params are
        // read back from the Wechat platform below.
        tap(page.findViewById(R.id.layout_title_bar).findViewById(R.id.ib_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv1));
        Platform.ShareParams shared = ShareSDK.getPlatform(page, Wechat.NAME).getShareParams();
        assertEquals(link, shared.url);
        assertEquals("a show", shared.getText());

        tap(page.findViewById(R.id.layout_title_bar).findViewById(R.id.tv_title_left));
        // Closing loads about:blank into the WebView before finishing, so that is the last URL it
        // saw rather than the show page.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.isFinishing());
    }
}
