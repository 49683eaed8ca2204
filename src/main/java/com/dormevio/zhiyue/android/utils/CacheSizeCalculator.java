/*
 * Scans the owner's cache directory once. It sums calculateSize over each entry, counts the
 * entries and records each file's last-modified time in lastUsageDates, then stores the totals in
 * cacheSize and cacheCount.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.File;

class CacheSizeCalculator implements Runnable {

    final DiskCache.CacheManager owner;

    CacheSizeCalculator(DiskCache.CacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int size = 0;
        int count = 0;

        File[] listFiles = owner.cacheDir.listFiles();
        // listFiles gives null for a missing or unreadable directory; the stored totals then keep
        // their earlier values.
        if (listFiles != null) {
            for (File file : listFiles) {
                size += owner.calculateSize(file);
                count += 1;
                owner.lastUsageDates.put(file, file.lastModified());
            }
            owner.cacheSize.set(size);
            owner.cacheCount.set(count);
        }
    }
}
