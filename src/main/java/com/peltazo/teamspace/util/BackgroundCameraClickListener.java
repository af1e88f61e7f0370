package com.peltazo.teamspace.util;

import android.app.Dialog;
import android.content.Context;

import com.peltazo.teamspace.AppConfig;

/**
 * Closes the sheet and takes a photo into the background temp file (request code 1).
 */
class BackgroundCameraClickListener extends CameraClickListener {

    /**
     * Same as the camera action, but the photo goes to AppConfig.userBgTempName.
     */
    BackgroundCameraClickListener(Dialog dialog, Context context) {
        super(dialog, context, AppConfig.userBgTempName);
    }
}
