/*
 * Stores bitmaps as JPEG files at quality 70 in one directory, one file per key. An access-ordered
 * map from key to path lets the least recently used files be deleted first. put writes and records
 * a file, then trims; get decodes a recorded file or adopts one already on disk. File count and
 * total bytes are updated under the map's lock.
 */
package com.peltazo.teamspace.dynamic.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 硬盘缓存(通过文件存储内容)
 * 目前只存图片
 */
public class DiskCache {
    private static final FilenameFilter CACHE_FILTER = new CacheFileFilter();

    /**
     * Track the map's size and the summed lengths of recorded files; only recordEntry and
     * trimToSize change them.
     */
    private int fileCount = 0;
    private int totalSize = 0; // in bytes

    private final int maxFileCount = 64;
    /**
     * The constructor replaces this default with the size passed to open.
     */
    private long maxSize = 5 * 1024 * 1024; // 5 MB

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;
    private final int bufferSize = 0x1000;
    private final File directory;
    /**
     * With access order (true), each get or put moves the key to the end, so the iterator's first
     * entry is the least recently used.
     */
    private final Map<String, String> lruMap = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(32, 0.75f, true));

    private DiskCache(File dir, long maxSize) {
        this.directory = dir;
        this.maxSize = maxSize;
    }

    /**
     * Creates only the last directory level; returns null when the path still isn't a writable
     * directory.
     */
    public static DiskCache open(Context context, File dir, long maxSize) {
        if (!dir.exists()) {
            dir.mkdir();
        }
        if ((dir.isDirectory()) && (dir.canWrite())) {
            return new DiskCache(dir, maxSize);
        }

        // 目录不可用
        return null;
    }

    /**
     * 将内容放入缓存，以key作为file的名字
     */
    public void put(String key, Bitmap content) {
        synchronized (lruMap) {
            // An already indexed key is not rewritten, so a new bitmap for it is ignored. A failed
            // write leaves the index and totals unchanged.
            if (lruMap.get(key) == null) {
                try {
                    String file = buildFileName(directory, key);
                    if (writeBitmap(content, file)) {
                        recordEntry(key, file);
                        trimToSize();
                    }
                } catch (FileNotFoundException ex) {
                } catch (IOException ex) {
                }
            }
        }
    }

    private void recordEntry(String key, String file) {
        lruMap.put(key, file);
        fileCount = lruMap.size();
        totalSize += new File(file).length();
    }

    private void trimToSize() {
        // 如果缓存文件总数小于某个值或者缓存文件大小总和小于制定值时，判定清理合适，退出
        // 每次清理一部分，以免一瞬间清理许多数据，运行过程中开销过大
        for (int i = 0; i < 4; i++) {
            // 结束条件
            if (fileCount <= maxFileCount && totalSize <= maxSize) {
                break;
            }

            Map.Entry<String, String> eldestEntry = lruMap.entrySet().iterator().next();
            File eldestFile = new File(eldestEntry.getValue());
            // The size is read before deletion so totalSize can be reduced by it.
            long eldestFileSize = eldestFile.length();
            lruMap.remove(eldestEntry.getKey());
            eldestFile.delete();
            fileCount = lruMap.size();
            totalSize -= eldestFileSize;
        }
    }

    /**
     * 给一个key获取缓存数据
     */
    public Bitmap get(String key) {
        synchronized (lruMap) {
            try {
                //先在lru缓存中检查有这个key吗
                String file = lruMap.get(key);
                if (file != null) {
                    //有则直接返回file的bitmap
                    return BitmapFactory.decodeFile(file);
                } else {
                    //没有对应key的file
                    // 如果这个文件存在，更新存储在LRU Map里的内容，并返回原文件
                    file = buildFileName(directory, key);
                    File cacheFile = new File(file);
                    // A file from an earlier run is indexed here and its length is added to
                    // totalSize, so later trims can evict it.
                    if (cacheFile.exists()) {
                        recordEntry(key, file);
                        return BitmapFactory.decodeFile(file);
                    }
                    // 没有则返回null
                    return null;
                }
            } catch (final OutOfMemoryError e) {
                return null;
            }
        }
    }

    /**
     * 获取应用缓存目录下指定名称的文件
     */
    public static File getCacheFile(Context cacheDir, String uniqueName) {
        return new File(cacheDir.getCacheDir().getPath() + File.separator + uniqueName);
    }

    /**
     * 根据key生成缓存文件路径
     */
    public static String buildFileName(File dir, String key) {
        String fileName = null;
        try {
            // Asterisks are stripped and the key is URL-encoded to form a legal name, e.g. a/b*c
            // becomes cache_a%2Fbc.
            fileName = dir.getAbsolutePath() + File.separator + "cache_" + URLEncoder.encode(key.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 编码失败时返回null
        }
        return fileName;
    }

    /**
     * 压缩bitmap到目标file文件中
     */
    private boolean writeBitmap(Bitmap bitmap, String file) throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
            return bitmap.compress(compressFormat, quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
