/*
 * Serves as both the sticker grid's item click listener and the image loader's callback. A click
 * looks up the sticker at that position in group.stickers and asks the shared loader to fetch its
 * URL, passing itself as listener. Once loading completes, the bitmap is added to the edit
 * screen's drawableOverlay.
 */
package com.peltazo.teamspace.dynamic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltazo.teamspace.dynamic.sticker.StickerGroup;
import com.peltazo.teamspace.util.ImageLoaderHelper;

/**
 * A tapped sticker is loaded from its URL and placed on the photo's overlay.
 */
class StickerSelectListener extends SimpleImageLoadingListener implements AdapterView.OnItemClickListener {
    final DynamicEditActivity activity;
    final StickerGroup group;

    StickerSelectListener(DynamicEditActivity activity, StickerGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes group.stickers, so the grid must list the same stickers in the same
        // order.
        ImageLoaderHelper.getImageLoader().loadImage(group.stickers.get(position).stickerUrl, this);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only successful loads reach here; failed or cancelled loads fall to
        // SimpleImageLoadingListener's empty methods, and no sticker is added.
        activity.drawableOverlay.addSticker(loadedImage);
    }
}
