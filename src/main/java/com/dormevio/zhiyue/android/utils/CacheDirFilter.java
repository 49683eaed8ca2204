/*
 * Chooses which base directory entries the cache clear deletes: every plain file and any directory
 * except log, css, saved, .images and appclips.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

class CacheDirFilter implements FileFilter {

    final CacheClearTask task;

    CacheDirFilter(CacheClearTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File child) {
        if (!child.isDirectory())
            return true;
        String dirName = child.getName();
        if (dirName.equals("log"))
            return false;
        if (dirName.equals("css"))
            return false;
        if (dirName.equals("saved"))
            return false;
        if (dirName.equals(".images"))
            return false;
        // appclips is emptied in place through AppClipFilter, sparing its list entry, and then
        // kept; an IOException there is printed and does not stop the outer clear.
        if (dirName.equals("appclips")) {
            try {
                FileUtils.deleteFiltered(child, new AppClipFilter(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

}
