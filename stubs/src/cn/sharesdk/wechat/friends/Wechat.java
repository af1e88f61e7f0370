// Stand-in for ShareSDK 2.x WeChat friends (cn.sharesdk.wechat.friends.Wechat): plain stand-in, not the vendor's code.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() { return NAME; }

    public static class ShareParams extends Platform.ShareParams {
    }
}
