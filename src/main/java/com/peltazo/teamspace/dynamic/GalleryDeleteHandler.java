/*
 * Handler that, on message 1000, rebuilds the gallery's dot indicator and ignores every other
 * code. It clears indicatorLayout, then adds one dot per entry of pageItems, giving
 * currentPosition the highlighted drawable. The activity's fields are read when the message is
 * handled, so they must be up to date before it is sent.
 */
package com.peltazo.teamspace.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.peltazo.teamspace.R;

/**
 * Message 1000 rebuilds the gallery's indicator dots, one per page, the current one highlighted.
 */
class GalleryDeleteHandler extends Handler {
    final GalleryActivity galleryActivity;

    GalleryDeleteHandler(GalleryActivity galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1000) {
            return;
        }
        // Clearing first keeps the number of dots equal to pageItems after a page is removed,
        // instead of appending to the old dots.
        galleryActivity.indicatorLayout.removeAllViews();
        for (int i = 0; i < galleryActivity.pageItems.size(); i++) {
            ImageView dot = new ImageView(galleryActivity);
            dot.setImageResource(i == galleryActivity.currentPosition ? R.drawable.blue_point
                    : R.drawable.light_blue_point);
            galleryActivity.indicatorLayout.addView(dot);
        }
    }
}
