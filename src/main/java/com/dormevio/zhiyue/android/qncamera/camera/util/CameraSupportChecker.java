/*
 * Tells whether the camera or the record-audio permission is held, both through one helper.
 */
package com.dormevio.zhiyue.android.qncamera.camera.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * The permissions that recording needs.
 */
public class CameraSupportChecker {

    public static boolean hasCameraPermission() {
        return granted(Manifest.permission.CAMERA);
    }

    public static boolean hasAudioPermission() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Checks against the application instance, so no activity is needed; only PERMISSION_GRANTED
     * gives true.
     */
    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(ZhiyueApplication.getInstance(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
