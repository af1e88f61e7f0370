package com.peltazo.teamspace.weixin.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class PlatformUtils {

	/**
	 * The WeChat platforms share through the WeChat client itself, without the edit page.
	 */
	public static boolean canShareDirectly(Platform platform) {
		String name = platform.getName();
		// Matched by platform name, not class, so any instance reporting one of these names
		// qualifies.
		return Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name);
	}
}
