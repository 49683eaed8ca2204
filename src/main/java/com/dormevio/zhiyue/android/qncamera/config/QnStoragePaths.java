package com.dormevio.zhiyue.android.qncamera.config;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.File;

/**
 * Where the camera screen keeps what it records, ending with a separator.
 */
public class QnStoragePaths {

    /**
     * Set once when the class first loads; the directory is created at that moment, not before
     * each use.
     */
    public static final String VIDEO_STORAGE_DIR = videoStorageDir();

    private static String videoStorageDir() {
        File dir = new File(ZhiyueApplication.getInstance().getSystemManagers().getSecondaryDir(), "shortvideo");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
