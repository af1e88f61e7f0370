// Stand-in for ShareSDK 2.x's WeChat callback screen (cn.sharesdk.wechat.utils.WechatHandlerActivity):
// plain stand-in, not the vendor's code. WeChat's request comes as intent extras: EXTRA_EXT_INFO
// (the app payload) and EXTRA_SHOW (true: "show" request, the default; false: "get" request).
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class WechatHandlerActivity extends Activity {

    public static final String EXTRA_EXT_INFO = "wx_ext_info";
    public static final String EXTRA_SHOW = "wx_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXMediaMessage message = new WXMediaMessage(new WXAppExtendObject(intent.getStringExtra(EXTRA_EXT_INFO)));
            if (intent.getBooleanExtra(EXTRA_SHOW, true)) {
                onShowMessageFromWXReq(message);
            } else {
                onGetMessageFromWXReq(message);
            }
        }
        finish();
    }

    public abstract void onGetMessageFromWXReq(WXMediaMessage message);

    public abstract void onShowMessageFromWXReq(WXMediaMessage message);
}
