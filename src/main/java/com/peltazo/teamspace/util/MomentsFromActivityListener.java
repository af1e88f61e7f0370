/*
 * Click handler for the Moments row of the JSON-driven share sheet: it closes the sheet, fills
 * WechatMoments.ShareParams from DialogHelper's static share fields and starts the share through
 * ShareSDK. The fields are read at click time, so the share uses whatever the most recent
 * showShareDialogFromJson call stored.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

class MomentsFromActivityListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;

    MomentsFromActivityListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();

        // getPlatform is called after ShareSDK.initSDK, which showShareDialogFromJson runs before
        // binding this listener.
        Platform wx2 = ShareSDK.getPlatform(activity, WechatMoments.NAME);
        //设置分享参数
        WechatMoments.ShareParams wxParams2 = new WechatMoments.ShareParams();

        wxParams2.setTitle(DialogHelper.shareTitle);
        wxParams2.setText(DialogHelper.shareContent);
        wxParams2.shareType = 1;
        wxParams2.shareType = 4;
        wxParams2.imageUrl = DialogHelper.shareLogo;
        wxParams2.url = DialogHelper.shareUrl;

        wx2.setPlatformActionListener(new MomentsFromActivityCallback(this));
        wx2.share(wxParams2);
        dialog.dismiss();
    }
}
