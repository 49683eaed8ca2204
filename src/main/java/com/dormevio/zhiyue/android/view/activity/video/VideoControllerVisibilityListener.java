/*
 * Copies the video view's controller visibility onto the preview activity's controllerView,
 * showing it with VISIBLE and hiding it with GONE. Controller actions are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

class VideoControllerVisibilityListener implements CustomPLVideoView.ControllerListener {
    final VideoPreviewActivity activity;

    VideoControllerVisibilityListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        this.activity.controllerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.activity.controllerView.setVisibility(View.GONE);
    }

    @Override
    public void onControllerAction() {
    }
}
