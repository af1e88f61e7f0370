// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.ShareSDK): plain stand-in, not the vendor's code.
// Offers the two WeChat platforms; one instance of each per SDK start, so the last share stays
// readable through getPlatform(context, name).getShareParams().
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Platform[] platforms;

    public static void initSDK(Context context) {
        if (platforms == null) {
            platforms = new Platform[] { new Wechat(), new WechatMoments() };
        }
    }

    public static void stopSDK(Context context) { platforms = null; }

    /** Starts the SDK if needed; null for a name it does not offer. */
    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        for (Platform platform : platforms) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    /** Null while the SDK is not started. */
    public static Platform[] getPlatformList() { return platforms; }

    public static void logDemoEvent(int event, Platform platform) { Log.d("ShareSDK", "demo event " + event + (platform == null ? "" : " " + platform.getName())); }
}
