/*
 * Dismisses the dialog, then starts a gallery pick for images. The context must be an Activity,
 * because startActivityForResult is called through a cast, and the pick returns to that activity's
 * onActivityResult.
 */
package com.peltazo.teamspace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Closes the sheet and opens the gallery; the picked image comes back with request code 2.
 */
class AlbumClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    AlbumClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, 2);
    }
}
