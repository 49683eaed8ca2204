package com.dormevio.zhiyue.android.view.activity.video;

/**
 * What a video's page shows of its article.
 */
class VideoDetailHelper {

    /**
     * Told when a page should show its article's counts again.
     */
    interface Callback {
        /**
         * The article's counts changed (a share, a comment).
         */
        void refreshStat();
    }
}
