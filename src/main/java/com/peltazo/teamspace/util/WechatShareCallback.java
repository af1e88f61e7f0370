/*
 * ShareSDK PlatformActionListener attached to each friends share that WechatShareListener starts.
 * It keeps that listener, and its error, completion and cancel methods all have empty bodies, so
 * outcomes are ignored.
 */
package com.peltazo.teamspace.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareCallback implements PlatformActionListener {
    final WechatShareListener shareListener;

    WechatShareCallback(WechatShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
