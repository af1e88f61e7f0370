/*
 * Robolectric tests of sharing. Each share opens the share sheet through DialogHelper, clicks one
 * row, and reads back the parameters the stubbed ShareSDK platform was given. They check title,
 * text, url and image for a post and for a page described by JSON, and that WeChat's callback
 * screen shows its payload in a toast. The share helper must run right after a show call, because
 * it acts on the latest dialog.
 */
package com.peltazo.teamspace.news;

import static com.peltazo.teamspace.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.home.task.DynamicDetailTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.weixin.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static Platform.ShareParams share(NewOfficeActivity host, int row, String platform) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        return ShareSDK.getPlatform(host, platform).getShareParams();
    }

    @Test
    public void aPostAndAPageAreSharedToWechatFriendsAndMoments() throws Exception {
        // The nanoTime tag keeps the user name and post text apart from other runs, so the
        // assertions can only match this test's post.
        String tag = "" + System.nanoTime();
        signIn("Sharer" + tag);
        int id = TestSupport.postPhoto("sunset " + tag);
        DynamicItem post = DynamicDetailTask.requestDetail("" + id).items.get(0);
        NewOfficeActivity host = Robolectric.buildActivity(NewOfficeActivity.class).setup().get();

        DialogHelper.showShareDialog(host, post);
        // The row rl_customer_phonenotv1 is expected to share to Wechat and rl_customer_phonenotv2
        // to WechatMoments. The title is the fixed text "UP Lady", while the text is the post's
        // own text.
        Platform.ShareParams friends = share(host, R.id.rl_customer_phonenotv1, Wechat.NAME);
        assertEquals("UP Lady", friends.getTitle());
        assertEquals("sunset " + tag, friends.getText());
        assertTrue(friends.url, friends.url.endsWith("show.html?dynamicId=" + id));
        assertEquals(post.images.get(0).smallImage, friends.imageUrl);
        assertTrue(friends.imageUrl.startsWith("http"));
        // The sheet is shown again because the earlier share closed it. A moments share of the
        // same post must carry the same url as the friends share.
        DialogHelper.showShareDialog(host, post);
        assertEquals(friends.url, share(host, R.id.rl_customer_phonenotv2, WechatMoments.NAME).url);

        DialogHelper.showShareDialogFromJson(host, "{\"title\":\"Dream " + tag + "\",\"content\":\"c\",\"url\":\"http://x.example/p\",\"logo\":\"http://x.example/l.png\"}");
        Platform.ShareParams page = share(host, R.id.rl_customer_phonenotv2, WechatMoments.NAME);
        // The four values are joined with "|" so that one assert checks the JSON's title, content,
        // url and logo against the title, text, url and imageUrl that were shared.
        assertEquals("Dream " + tag + "|c|http://x.example/p|http://x.example/l.png", page.getTitle() + "|" + page.getText() + "|" + page.url + "|" + page.imageUrl);
        assertEquals(4, page.shareType);
    }

    @Test
    public void wechatsCallbackShowsTheAppPayload() {
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "from wechat")).setup();
        assertEquals("from wechat", ShadowToast.getTextOfLatestToast());
    }
}
