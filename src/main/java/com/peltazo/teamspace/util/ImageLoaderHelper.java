package com.peltazo.teamspace.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;

/**
 * Lazily built, shared image loader and display options, each created on first request and reused.
 */
public class ImageLoaderHelper {

    private static com.c.a.b.d_2 imageLoader;
    private static com.c.a.b.c_2 displayOptions;
    private static com.c.a.b.c_2 roundDisplayOptions;

    public static com.c.a.b.d_2 getImageLoader() {
        if (imageLoader == null) {
            imageLoader = createImageLoader();
        }
        return imageLoader;
    }

    public static com.c.a.b.c_2 getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = createDisplayOptions();
        }
        return displayOptions;
    }

    /**
     * Always built without a border.
     */
    public static com.c.a.b.c_2 getRoundDisplayOptions() {
        if (roundDisplayOptions == null) {
            roundDisplayOptions = createRoundDisplayOptions(false);
        }
        return roundDisplayOptions;
    }

    /**
     * Builds and configures the loader once. Later getImageLoader calls return the same object.
     */
    private static com.c.a.b.d_2 createImageLoader() {
        com.c.a.b.e_2.a_2 config = new com.c.a.b.e_2.a_2(MyApplication.getInstance());
        config.b(5).a().a(new com.c.a.a.a.b.c_2())
                .a(com.c.a.b.a.g.LIFO)
                .a(new com.c.a.a.b.a.b_2(2097152))
                .c(2097152).d(52428800).a(5).e(100);

        com.c.a.b.e_2 ret = config.b();

        com.c.a.b.d_2 imageLoader = com.c.a.b.d_2.a();
        imageLoader.a(ret);
        return imageLoader;
    }

    /**
     * Uses ARGB_8888, which keeps an alpha channel, together with RoundedBitmapProcessor. The
     * plain options use RGB_565, which has none.
     */
    private static com.c.a.b.c_2 createRoundDisplayOptions(boolean hasBorder) {
        com.c.a.b.c_2.a_2 options = new com.c.a.b.c_2.a_2();
        options.a(R.drawable.default_pic_round)
                .b(R.drawable.default_pic_round)
                .c(R.drawable.default_pic_round)
                .a(true).b(true)
                .c(true)
                .a(new RoundedBitmapProcessor(hasBorder))
                .a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.ARGB_8888)
                .a(new com.c.a.b.c.b_2())
                .a(new Handler());

        com.c.a.b.c_2 ret = options.a();

        return ret;
    }

    private static com.c.a.b.c_2 createDisplayOptions() {
        com.c.a.b.c_2.a_2 options = new com.c.a.b.c_2.a_2();
        options.a(R.drawable.default_pic)
                .b(R.drawable.default_pic)
                .c(R.drawable.default_pic)
                .a(true).b(true)
                .c(true)
                .a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.RGB_565)
                .a(new com.c.a.b.c.b_2())
                .a(new Handler());

        com.c.a.b.c_2 ret = options.a();

        return ret;
    }
}
