/*
 * ShareSDK PlatformActionListener attached to each Moments share that MomentsFromActivityListener
 * starts. It keeps a reference to that listener, and its error, completion and cancel methods all
 * have empty bodies, so a share's outcome changes no app state.
 */
package com.peltazo.teamspace.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class MomentsFromActivityCallback implements PlatformActionListener {
    final MomentsFromActivityListener shareListener;

    MomentsFromActivityCallback(MomentsFromActivityListener shareListener) {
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
