package com.dormevio.zhiyue.android.qncamera.camera;

/**
 * What the capture layout tells its screen.
 */
public final class CaptureListeners {

    /**
     * Never instantiated; it only holds the two interfaces.
     */
    private CaptureListeners() {
    }

    /**
     * The capture button: a tap takes a photo (onRecordPrepare), a long press records until it is
     * released or the longest recording is reached.
     */
    public interface CaptureListener {
        void onRecordPrepare();

        void onRecordStart();

        /**
         * Released before the shortest recording; time in ms.
         */
        void onRecordTooShort(long time);

        /**
         * Time in ms, capped at the layout's duration; with the default 10000 it lies between 1500
         * and 10000.
         */
        void onRecordEnd(long time);

        void onZoomChanged(float zoom);
    }

    /**
     * The buttons shown once a photo or video is taken.
     */
    public interface ResultListener {
        void cancel();

        void confirm();
    }
}
