/*
 * Loads ShareSDK's platform list into the grid view on a background thread, then sends message 1
 * to the grid view through UIHandler.
 */
package com.peltazo.teamspace.weixin.onekeyshare.theme.classic;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;

class PlatformLoadThread extends Thread {
	final PlatformGridView gridView;
	
	PlatformLoadThread(PlatformGridView platformgridview) {
		super();
		gridView = platformgridview;
	}

    @Override
    public void run() {
        try {
        	gridView.platforms = ShareSDK.getPlatformList();
            if (gridView.platforms == null) {
            	// A null list becomes an empty array, so readers of platforms never see null.
            	gridView.platforms = new Platform[0];
            }
            UIHandler.sendEmptyMessage(1, gridView);
        } catch (Throwable t) {
            // If anything is thrown, the message is not sent and platforms may stay unset.
            t.printStackTrace();
        }
    }
}
