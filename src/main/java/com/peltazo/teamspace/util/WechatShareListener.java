/*
 * Click handler for the WeChat friends row of the share sheet built from a DynamicItem: it closes
 * the sheet and fills Wechat.ShareParams with a fixed title, the post text and the first small
 * image. It then shares through ShareSDK with WechatShareCallback attached, linking to
 * dynamicShareUrl when dynamicUrl is empty and to dynamicUrl otherwise.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.peltazo.teamspace.home.comment.DynamicItem;

class WechatShareListener implements View.OnClickListener {
    private final Dialog dialog;
    private final FragmentActivity activity;
    private final DynamicItem content;

    WechatShareListener(Dialog dialog, FragmentActivity activity, DynamicItem content) {
        this.dialog = dialog;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();

        // ShareSDK.initSDK runs in showShareDialog before this listener is bound, so the platform
        // lookup happens after initialisation.
        Platform wx2 = ShareSDK.getPlatform(activity, Wechat.NAME);
        //设置分享参数
        Wechat.ShareParams wxParams2 = new Wechat.ShareParams();

        // dynamicUrl 为空时使用 dynamicShareUrl
        if ("".equals(content.dynamicUrl)) {
            wxParams2.setTitle("UP Lady");
            wxParams2.setText(content.dynamicText);
            wxParams2.shareType = 1;
            wxParams2.shareType = 4;
            // The image is set only when at least one is attached.
            if (content.images != null && !content.images.isEmpty())
                wxParams2.imageUrl = content.images.get(0).smallImage;
            wxParams2.url = content.dynamicShareUrl;
        } else {
            // Taken whenever dynamicUrl is not exactly empty, including when it is null, in which
            // case url becomes null. Example: dynamicUrl "d" gives url "d", while dynamicUrl ""
            // with dynamicShareUrl "s" takes the branch above and gives url "s".
            wxParams2.setTitle("UP Lady");
            wxParams2.setText(content.dynamicText);
            wxParams2.shareType = 1;
            wxParams2.shareType = 4;
            if (content.images != null && !content.images.isEmpty())
                wxParams2.imageUrl = content.images.get(0).smallImage;
            wxParams2.url = content.dynamicUrl;
        }

        wx2.setPlatformActionListener(new WechatShareCallback(this));
        // 执行分享
        wx2.share(wxParams2);
    }
}
