/*
 * Accepts only file names starting with cache_, the prefix that DiskCache.buildFileName puts on
 * every cache file.
 */
package com.peltazo.teamspace.dynamic.cache;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("cache_");
    }
}
