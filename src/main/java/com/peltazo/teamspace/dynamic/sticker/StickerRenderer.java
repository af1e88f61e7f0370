package com.peltazo.teamspace.dynamic.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the overlay's stickers onto a canvas of the photo's own size. The photo is shown centred
 * and fitted inside the overlay's visible area, so overlay coordinates are mapped back through
 * that fit.
 */
public class StickerRenderer {

    public static void drawStickers(int photoHeight, int photoWidth, Canvas canvas,
            MyImageViewDrawableOverlay overlay) {
        Rect visible = new Rect();
        // A view that is not visible on screen falls back to its full size.
        if (!overlay.getLocalVisibleRect(visible)) {
            visible.set(0, 0, overlay.getWidth(), overlay.getHeight());
        }
        // Fit scale: a 600×800 visible area and a 1200×1200 photo give min(0.5, 0.667) = 0.5, so
        // stickers are drawn twice as large.
        float scale = Math.min(visible.width() / (float) photoWidth, visible.height() / (float) photoHeight);
        // A zero-sized area would make 1/scale infinite, so nothing is drawn.
        if (scale <= 0) {
            return;
        }
        canvas.save();
        canvas.scale(1 / scale, 1 / scale);
        // Removes the centring gap of the fitted photo: (800 - 600) / 2 = 100 at the top. Overlay
        // point (300, 400) maps to photo point (600, 600).
        canvas.translate(-(visible.left + (visible.width() - photoWidth * scale) / 2),
                -(visible.top + (visible.height() - photoHeight * scale) / 2));
        overlay.drawStickers(canvas);
        canvas.restore();
    }
}
