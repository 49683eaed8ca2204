/*
 * Filter used when emptying the app clips directory: every entry is accepted for deletion except
 * one named exactly "list".
 */
package com.dormevio.zhiyue.android.utils;

import java.io.File;
import java.io.FileFilter;

class AppClipFilter implements FileFilter {

    final CacheDirFilter parentFilter;

    AppClipFilter(CacheDirFilter parentFilter) {
        this.parentFilter = parentFilter;
    }

    @Override
    public boolean accept(File file) {
        if (file.getName().equals("list"))
            return false;
        return true;
    }

}
