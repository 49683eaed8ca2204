/*
 * On a tap, finds the video popup view the first time and caches it on the activity, then shows it
 * for the current article's id.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

/**
 * Opens the comment panel on the article of the video shown.
 */
class CommentListClickListener implements View.OnClickListener {
    final VideoListShowActivity activity;

    CommentListClickListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoPopupView == null) {
            activity.videoPopupView = (VideoPopupView) activity.findViewById(com.dormevio.zhiyue.android.R.id.avd_popup);
        }
        // Before a page has set an article, the tap only performs the lookup and shows nothing.
        if (activity.articleBvo != null) {
            activity.videoPopupView.show(activity.articleBvo.getId());
        }
    }
}
