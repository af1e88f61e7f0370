/*
 * Click handler for the Moments row of the share sheet built from a DynamicItem: it closes the
 * sheet and builds WechatMoments.ShareParams from a fixed title, the post text and its first small
 * image. It then shares through ShareSDK with MomentsShareCallback attached; the link is
 * dynamicShareUrl when dynamicUrl is empty and dynamicUrl otherwise.
 */
package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peltazo.teamspace.home.comment.DynamicItem;

class MomentsShareListener implements View.OnClickListener {
    private final Dialog dialog;
    private final FragmentActivity activity;
    private final DynamicItem content;

    MomentsShareListener(Dialog dialog, FragmentActivity activity, DynamicItem content) {
        this.dialog = dialog;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();

        Platform wx2 = ShareSDK.getPlatform(activity, WechatMoments.NAME);
        //设置分享参数
        WechatMoments.ShareParams wxParams2 = new WechatMoments.ShareParams();

        // dynamicUrl 为空时使用 dynamicShareUrl
        if ("".equals(content.dynamicUrl)) {
            wxParams2.setTitle("UP Lady");
            wxParams2.setText(content.dynamicText);
            wxParams2.shareType = 1;
            wxParams2.shareType = 4;
            // The first image is used when the post has one.
            if (!content.images.isEmpty())
                wxParams2.imageUrl = content.images.get(0).smallImage;
            // Example: with dynamicUrl "" and dynamicShareUrl "s", the shared link is "s".
            wxParams2.url = content.dynamicShareUrl;
        } else {
            // A null dynamicUrl also reaches this branch, because "".equals(null) is false, and
            // url is then null. Example: dynamicUrl "d" shares with url "d".
            wxParams2.setTitle("UP Lady");
            wxParams2.setText(content.dynamicText);
            wxParams2.shareType = 1;
            wxParams2.shareType = 4;
            if (!content.images.isEmpty())
                wxParams2.imageUrl = content.images.get(0).smallImage;
            wxParams2.url = content.dynamicUrl;
        }

        wx2.setPlatformActionListener(new MomentsShareCallback(this));
        wx2.share(wxParams2);
        dialog.dismiss();
    }
}
