package com.dormevio.zhiyue.android.utils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Content cached as files in one folder; its manager keeps the folder's size and count, counted
 * in the background when the cache is opened.
 */
public class DiskCache {

    /**
     * Size, count and last use of the files in the cache folder.
     */
    public static class CacheManager {
        final File cacheDir;
        final AtomicLong cacheSize = new AtomicLong();
        final AtomicInteger cacheCount = new AtomicInteger();
        /**
         * Synchronized because the counting thread and callers touch the map at the same time.
         */
        final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());

        CacheManager(File cacheDir) {
            this.cacheDir = cacheDir;
            // The constructor returns before counting is done, so at first the size and count can
            // lag behind the folder.
            new Thread(new CacheSizeCalculator(this)).start();
        }

        long calculateSize(File file) {
            // A subfolder counts with everything inside it.
            return file.isDirectory() ? FileUtils.getFolderSize(file) : file.length();
        }

        void clear() {
            // listFiles gives null when the folder is missing or unreadable; then only the
            // counters are reset.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        // A file that cannot be deleted is logged and skipped. The counters below
                        // still go to zero.
                        FileUtils.deleteFile(file);
                    } catch (IOException e) {
                        LogUtils.logError("DiskCache", e);
                    }
                }
            }
            lastUsageDates.clear();
            cacheSize.set(0);
            cacheCount.set(0);
        }
    }

    private final CacheManager manager;

    public DiskCache(File cacheDir) {
        // The folder is created before the manager, so counting starts on a folder that exists.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.manager = new CacheManager(cacheDir);
    }

    /**
     * Deletes every cached file.
     */
    public void clearAll() {
        manager.clear();
    }
}
