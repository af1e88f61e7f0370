/*
 * Click handler that closes an optional dialog and opens the system camera, asking it to write the
 * photo to a file named tempName inside AppConfig.photoDir. The two-argument constructor uses
 * AppConfig.userIconTempName as tempName. The context must be an Activity, because the capture is
 * started with startActivityForResult and its result comes back to that activity with request code
 * 1.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.peltazo.teamspace.AppConfig;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final String tempName;

    CameraClickListener(Dialog dialog, Context context) {
        this(dialog, context, AppConfig.userIconTempName);
    }

    CameraClickListener(Dialog dialog, Context context, String tempName) {
        this.dialog = dialog;
        this.context = context;
        this.tempName = tempName;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // mkdir creates only the last path element, so the parent of AppConfig.photoDir must
        // already exist for the folder to be made here.
        File photos_dir = new File(AppConfig.photoDir);
        if (!photos_dir.exists()) {
            photos_dir.mkdir();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(AppConfig.photoDir,
                        tempName)));
        ((Activity) context).startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
