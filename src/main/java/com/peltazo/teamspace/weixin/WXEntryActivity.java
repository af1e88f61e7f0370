/*
 * Handles requests that WeChat sends to the app through ShareSDK's handler activity. Get-message
 * requests are ignored. Show-message requests carrying an app-extend object display its extInfo
 * text in a toast.
 */
package com.peltazo.teamspace.weixin;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage message) {
		
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The instanceof check also fails on null, so any other media type is ignored silently.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
