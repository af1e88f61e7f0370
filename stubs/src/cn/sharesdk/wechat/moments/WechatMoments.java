// Stand-in for ShareSDK 2.x WeChat moments (cn.sharesdk.wechat.moments.WechatMoments): plain stand-in, not the vendor's code.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() { return NAME; }

    public static class ShareParams extends Platform.ShareParams {
    }
}
