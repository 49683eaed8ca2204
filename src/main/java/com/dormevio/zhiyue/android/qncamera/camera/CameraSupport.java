package com.dormevio.zhiyue.android.qncamera.camera;

import android.hardware.Camera;

import com.dormevio.zhiyue.android.qncamera.camera.util.CameraSupportChecker;

/**
 * What the device's camera allows.
 */
public class CameraSupport {

    public static class Checker {
        /**
         * True when the camera permission is held and the camera opens.
         */
        public static boolean isCameraAvailable() {
            if (!CameraSupportChecker.hasCameraPermission()) {
                return false;
            }
            try {
                // Throws RuntimeException when the camera is busy or unavailable, and returns null
                // on a device with no back camera; both count as unavailable.
                Camera camera = Camera.open();
                if (camera == null) {
                    return false;
                }
                // Released at once so the check leaves the camera free.
                camera.release();
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
