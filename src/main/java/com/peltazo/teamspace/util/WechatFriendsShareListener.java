/*
 * Click handler for the WeChat friends row of the JSON-driven share sheet: it closes the sheet,
 * copies DialogHelper's static share fields into Wechat.ShareParams at click time and starts the
 * share through ShareSDK. WechatFriendsShareCallback is attached to receive the outcome.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

class WechatFriendsShareListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;

    WechatFriendsShareListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();

        Platform wx2 = ShareSDK.getPlatform(activity, Wechat.NAME);
        //设置分享参数
        Wechat.ShareParams wxParams2 = new Wechat.ShareParams();

        // These fields hold empty strings for keys missing from the last JSON, or earlier values
        // if that JSON failed to parse.
        wxParams2.setTitle(DialogHelper.shareTitle);
        wxParams2.setText(DialogHelper.shareContent);
        wxParams2.shareType = 1;
        wxParams2.shareType = 4;
        wxParams2.imageUrl = DialogHelper.shareLogo;
        wxParams2.url = DialogHelper.shareUrl;

        wx2.setPlatformActionListener(new WechatFriendsShareCallback(this));
        // 执行分享
        wx2.share(wxParams2);
    }
}
