/*
 * Decodes an image file scaled down to roughly a requested size: it reads only the bounds first,
 * then decodes once with a sample size.
 */
package com.peltazo.teamspace.dynamic.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        // 首先解码出图片的边
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        //计算合适的压缩比例
        int heightRatio = (int) ((float) options.outHeight / (float) reqHeight);
        int widthRatio = (int) ((float) options.outWidth / (float) reqWidth);
        options.inSampleSize = Math.max(heightRatio, widthRatio);
        // 解码出压缩后的图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
