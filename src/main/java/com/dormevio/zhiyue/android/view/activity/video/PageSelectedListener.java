package com.dormevio.zhiyue.android.view.activity.video;

/**
 * What the paging layout manager tells its screen.
 */
interface PageSelectedListener {
    /**
     * The first page is laid out.
     */
    void onLayoutReady();

    /**
     * A page settled; isLast when it is the last one.
     */
    void onPageSelected(int position, boolean isLast);

    /**
     * A page left the screen; scrolledAway when the user moved far enough to leave it.
     */
    void onPageDetached(boolean scrolledAway, int position);
}
