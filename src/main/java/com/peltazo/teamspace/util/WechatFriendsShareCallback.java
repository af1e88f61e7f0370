/*
 * ShareSDK PlatformActionListener attached to each friends share that WechatFriendsShareListener
 * starts. It keeps that listener, and its error, completion and cancel methods all have empty
 * bodies, so no result is handled.
 */
package com.peltazo.teamspace.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatFriendsShareCallback implements PlatformActionListener {
    final WechatFriendsShareListener shareListener;

    WechatFriendsShareCallback(WechatFriendsShareListener shareListener) {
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
