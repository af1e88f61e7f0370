/*
 * Lazily builds and caches one configured Universal Image Loader instance and two shared sets of
 * display options, plain and circular. The first getImageLoader call initializes the library's
 * global ImageLoader with this configuration. Each named option getter returns one of the two
 * cached option objects, so all of a set's aliases share it.
 */
package com.peltazo.teamspace.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;

public class ImageLoaderHelper {

    private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;
    private static DisplayImageOptions roundDisplayOptions;

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = createImageLoader();
        }
        return imageLoader;
    }

    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = createDisplayOptions();
        }
        return displayOptions;
    }

    public static DisplayImageOptions getRoundDisplayOptions() {
        if (roundDisplayOptions == null) {
            roundDisplayOptions = createRoundDisplayOptions(false);
        }
        return roundDisplayOptions;
    }

    public static DisplayImageOptions getAvatarOptions() {
        // Avatars use the circular options without a border.
        return getRoundDisplayOptions();
    }

    public static DisplayImageOptions getDefaultOptions() {
        // getDefaultOptions and the picture, pic, music and photo getters all return the same
        // plain options instance.
        return getDisplayOptions();
    }

    public static DisplayImageOptions getPictureOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getPicOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getMusicOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getPhotoOptions() {
        return getDisplayOptions();
    }

    private static ImageLoader createImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance());
        // LIFO starts the most recently requested image first, only one decoded size per URI is
        // kept in memory, and disk files are named by an MD5 hash. The same 2097152 figure is
        // given to the LRU cache and as the memory cache size.
        config.threadPriority(5).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(2097152))
                .memoryCacheSize(2097152).diskCacheSize(52428800).threadPoolSize(5).diskCacheFileCount(100);

        ImageLoaderConfiguration ret = config.build();

        // getInstance returns the library's global loader, so this init configures it for the
        // whole process.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ret);
        return imageLoader;
    }

    private static DisplayImageOptions createRoundDisplayOptions(boolean hasBorder) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // One round placeholder covers loading, empty URI and failure. As a pre-processor,
        // rounding runs before the memory cache, so cached copies are already circular, and
        // ARGB_8888 keeps alpha for the transparent corners. A Handler built with no Looper
        // argument binds to the calling thread, which therefore needs a Looper.
        options.showImageOnLoading(R.drawable.default_pic_round)
                .showImageForEmptyUri(R.drawable.default_pic_round)
                .showImageOnFail(R.drawable.default_pic_round)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true)
                .preProcessor(new RoundedBitmapProcessor(hasBorder))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler());

        return options.build();
    }

    private static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // RGB_565 has no alpha and uses two bytes per pixel, half of ARGB_8888; the Handler here
        // binds to the calling thread in the same way.
        options.showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler());

        return options.build();
    }
}
