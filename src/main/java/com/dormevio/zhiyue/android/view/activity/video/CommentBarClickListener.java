package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

/**
 * A tap outside the comment input closes it, and the keyboard.
 */
class CommentBarClickListener implements View.OnClickListener {
    final VideoListShowActivity activity;

    CommentBarClickListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bar is hidden first, then the keyboard, on any tap that reaches this view.
        activity.commentBarView.setVisibility(View.GONE);
        activity.hideSoftInput();
    }
}
