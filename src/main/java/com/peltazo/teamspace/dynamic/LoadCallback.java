package com.peltazo.teamspace.dynamic;

import android.graphics.Bitmap;

import com.peltazo.teamspace.util.BitmapLoader;

/**
 * Receives the decoded photo to edit and puts it into the filter view.
 */
class LoadCallback implements BitmapLoader.OnBitmapLoadedListener {
    final DynamicEditActivity activity;

    LoadCallback(DynamicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Both fields point at the same Bitmap object at this point.
        activity.photoBitmap = bitmap;
        activity.sourceBitmap = bitmap;
        activity.gpuImageView.setImage(bitmap);
    }
}
