/*
 * Handles the actions shown after a capture. Cancel throws the capture away and returns the screen
 * to capture mode; confirm returns the saved path to the caller. Both do nothing while savePath is
 * empty, and cancel clears it, so a repeated cancel has no effect.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dormevio.zhiyue.android.qncamera.camera.CaptureListeners;

class RecordActionListener implements CaptureListeners.ResultListener {
    final VideoRecordActivity activity;

    RecordActionListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        if (!TextUtils.isEmpty(this.activity.savePath)) {
            // For a video, playback stops and all recorder sections are deleted; for a photo, only
            // the photo view is hidden.
            if ("take_video".equals(this.activity.captureMode)) {
                this.activity.captureLayout.setVisibility(View.VISIBLE);
                this.activity.videoView.setVisibility(View.GONE);
                this.activity.videoView.stopPlayback();
                this.activity.shortVideoRecorder.deleteAllSections();
            } else {
                this.activity.captureLayout.setVisibility(View.VISIBLE);
                this.activity.photoView.setVisibility(View.GONE);
            }
            this.activity.reset();
            this.activity.hintLayout.setVisibility(View.VISIBLE);
            this.activity.toolbarLayout.setVisibility(View.VISIBLE);
            this.activity.savePath = "";
        }
    }

    @Override
    public void confirm() {
        if (!TextUtils.isEmpty(this.activity.savePath)) {
            // Result code -1 equals Activity.RESULT_OK, and the file path goes in the "path"
            // extra.
            this.activity.setResult(-1, new Intent().putExtra("path", this.activity.savePath));
            this.activity.finish();
        }
    }
}
