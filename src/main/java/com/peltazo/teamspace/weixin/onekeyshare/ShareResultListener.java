package com.peltazo.teamspace.weixin.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Receives one parameter map per platform, either directly or from the edit page.
 */
public interface ShareResultListener {
	void onShareResult(HashMap<Platform, HashMap<String, Object>> results);
}
