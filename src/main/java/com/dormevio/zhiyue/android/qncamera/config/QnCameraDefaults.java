package com.dormevio.zhiyue.android.qncamera.config;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

/**
 * The choices of the recorder's settings; the camera screen takes one of each by index.
 */
public class QnCameraDefaults {

    /**
     * Record speeds: 2 records twice as fast (the recording comes out half as long).
     */
    public static final double[] RECORD_SPEEDS = {0.5, 0.75, 1, 1.5, 2};

    /**
     * In the enum's declaration order: a chosen index means whatever the library declares at that
     * position.
     */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIOS =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    /**
     * Same ordering rule as the ratios above.
     */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVELS =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    /**
     * Audio channel counts.
     */
    public static final int[] AUDIO_CHANNELS = {1, 2};

    /**
     * Video bit rates, bits per second.
     */
    public static final int[] ENCODING_BITRATES = {500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000,
            1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000};
}
