/*
 * stickers and matrices are parallel lists: entry i of each belongs to one sticker, and drawing,
 * hit-testing and gestures all index them together. touched points at the matrix being changed
 * during a gesture. lastX/lastY and lastSpan keep the previous pointer position and finger
 * distance.
 */
package com.peltazo.teamspace.dynamic.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers placed over the photo. One finger moves the touched sticker, two fingers
 * scale it.
 */
public class MyImageViewDrawableOverlay extends View {
    final List<Bitmap> stickers = new ArrayList<Bitmap>();
    final List<Matrix> matrices = new ArrayList<Matrix>();
    private Matrix touched;
    private float lastX, lastY, lastSpan;

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap sticker) {
        Matrix matrix = new Matrix();
        // Centres the sticker in the view's current size. For example, a 200×100 sticker in a
        // 1080×800 view starts at (440, 350). Before layout the size is 0, so the offset is
        // negative.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        matrices.add(matrix);
        invalidate();
    }

    void drawStickers(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), matrices.get(i), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Searches from the last added sticker, which is drawn on top, and stops at the
                // first one whose mapped bounds contain the touch.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    RectF bounds = new RectF(0, 0, stickers.get(i).getWidth(), stickers.get(i).getHeight());
                    matrices.get(i).mapRect(bounds);
                    if (bounds.contains(event.getX(), event.getY())) {
                        touched = matrices.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                // Scaling needs a span recorded at the second finger's down. The new-to-old span
                // ratio scales about the fingers' midpoint; for example, 100 px to 150 px gives
                // 1.5.
                if (event.getPointerCount() > 1 && lastSpan > 0) {
                    float span = span(event);
                    touched.postScale(span / lastSpan, span / lastSpan,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else {
                    touched.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpan = 0;
                // With two pointers, the one still down becomes the drag anchor, so a following
                // one-finger move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // A down that misses every sticker returns false, so the rest of that gesture does not
        // reach this view.
        return touched != null;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
