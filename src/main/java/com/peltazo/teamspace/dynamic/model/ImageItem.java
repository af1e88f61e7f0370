/*
 * Describes one local or remote image with selection state, text fields and a lazily loaded
 * bitmap. The bitmap is transient, so serialized copies keep only the path and reload on demand.
 */
package com.peltazo.teamspace.dynamic.model;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.util.BitmapLoader;

import java.io.IOException;
import java.io.Serializable;

/**
 * 图像条目
 *
 */
public class ImageItem implements Serializable, Cloneable {
    public int position;
    public String path;// 图片地址，本地路径或网络地址
    public String name;
    public String title;
    public String thumbPath;
    public String tag;
    public boolean selected = false; // 是否选中
    public String caption = "";
    public transient Bitmap bitmap;
    public String description = "";

    public ImageItem() {

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                // Any path containing http loads synchronously through ImageLoader and blocks the
                // caller; other paths are decoded from file. path must be non-null.
                if (path.contains("http"))
                    bitmap = ImageLoader.getInstance().loadImageSync(path);
                else
                    bitmap = BitmapLoader.decodeSampledBitmap(path);
            } catch (IOException e) {
                // bitmap stays null, so the next call retries.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /***
     * 浅拷贝，失败时返回null
     */
    public ImageItem copy() {
        ImageItem targetEntity = null;
        try {
            // Shallow: the copy shares the bitmap and strings. Since the class is Cloneable, this
            // does not throw.
            targetEntity = (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return targetEntity;
    }
}
