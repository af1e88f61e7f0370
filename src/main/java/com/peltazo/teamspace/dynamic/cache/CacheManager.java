/*
 * Shared access point to an in-memory bitmap cache and a 20 MB disk cache of thumbnails, created
 * on first use. Each put or get goes to exactly one layer; nothing copies entries between memory
 * and disk.
 */
package com.peltazo.teamspace.dynamic.cache;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.util.LruCache;

public class CacheManager {
    private LruCache<String, Bitmap> memoryCache;
    private DiskCache diskCache;
    private static CacheManager instance;
    private static Application application;

    public static CacheManager getInstance(Context context) {
        // Creation is allowed only on the main thread, so the unsynchronized null checks below
        // cannot race.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (application == null) {
            // The application context is kept rather than the caller's, so the singleton doesn't
            // hold on to an Activity.
            application = (Application) context.getApplicationContext();
        }
        if (instance == null) {
            instance = new CacheManager(application);
        }
        return instance;
    }

    private CacheManager(Context context) {
        ActivityManager ac = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // E.g. a memory class of 64 is capped to 32, giving 32 MB / 8 = 4 MB; a class of 16 gives
        // 2 MB.
        int memClass = ac.getMemoryClass();
        if (memClass > 32) {
            memClass = 32;
        }
        // 内存缓存取可用内存级别的1/8，最多4MB
        final int memCacheSize = 1024 * 1024 * memClass / 8;
        memoryCache = new MemoryBitmapCache(this, memCacheSize);

        // Target 20MB of space for the disk cache
        diskCache = DiskCache.open(context, DiskCache.getCacheFile(context, "thumbnails"), 1024 * 1024 * 20);
    }

    public void putToDisk(String key, Bitmap value) {
        diskCache.put(key, value);
    }

    public Bitmap getFromDisk(String key) {
        return diskCache.get(key);
    }

    public Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    public void putToMemory(String key, Bitmap value) {
        memoryCache.put(key, value);
    }
}
