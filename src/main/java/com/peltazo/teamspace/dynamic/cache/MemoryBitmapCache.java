/*
 * Holds decoded bitmaps in memory under a byte budget and evicts the least recently used entries.
 * sizeOf defers to bitmapSize, so each entry costs its pixel bytes rather than counting as one.
 */
package com.peltazo.teamspace.dynamic.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryBitmapCache extends LruCache<String, Bitmap> {
    final CacheManager manager;

    MemoryBitmapCache(CacheManager cacheManager, int memCacheSize) {
        // memCacheSize is a byte count, in the same units that sizeOf returns.
        super(memCacheSize);
        manager = cacheManager;
    }

    @Override
    protected int sizeOf(String path, Bitmap value) {
        return bitmapSize(path, value);
    }

    /**
     * Size in bytes, matching the byte budget. Example: 100 rows of 400 bytes gives 40000.
     */
    protected int bitmapSize(String path, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
