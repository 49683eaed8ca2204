/*
 * Relays a page's share and comment taps from VideoAdapter to the video list screen, where share
 * and openCommentInput do the work.
 */
package com.dormevio.zhiyue.android.view.activity.video;

/**
 * A page's share and comment buttons.
 */
class VideoActionListener implements VideoAdapter.ActionListener {
    final VideoListShowActivity activity;

    VideoActionListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
        activity.share();
    }

    @Override
    public void onComment() {
        activity.openCommentInput();
    }
}
