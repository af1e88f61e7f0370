/*
 * ShareSDK PlatformActionListener attached to each Moments share that MomentsShareListener starts.
 * It keeps that listener, and its error, completion and cancel methods all have empty bodies, so
 * no outcome is acted on.
 */
package com.peltazo.teamspace.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class MomentsShareCallback implements PlatformActionListener {
    final MomentsShareListener shareListener;

    MomentsShareCallback(MomentsShareListener shareListener) {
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
