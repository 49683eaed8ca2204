package com.dormevio.zhiyue.android.view.activity.video;

/**
 * Loads more of a video list (VideoListManager).
 */
public class VideoListLoader {

    /**
     * Called on success only; this interface has no failure call.
     */
    public interface Callback {
        /**
         * The list was brought up to date.
         */
        void success();
    }
}
