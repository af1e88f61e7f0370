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

/**
 * Closes the sheet and takes a photo into the background temp file (request code 1).
 */
class BackgroundCameraClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    BackgroundCameraClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new File(AppConfig.photoDir).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(AppConfig.photoDir, AppConfig.userBgTempName)));
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
