/*
 * Follows the recorder's capture events. onRecordPrepare sets photo mode, disables the capture
 * layout and grabs a frame through ThumbnailSaveCallback. onRecordStart opens a recorder section.
 * onRecordEnd switches to video mode and posts SaveSectionTask to close the section and join the
 * sections. sectionBegan and sectionStartTime are shared with SaveSectionTask.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.qncamera.camera.CaptureListeners;
import com.dormevio.zhiyue.android.utils.LogUtils;

class RecordStateListener implements CaptureListeners.CaptureListener {
    /**
     * This flag is true while a recorder section is open. It stops a second section from being
     * opened and tells SaveSectionTask whether there is a section to end.
     */
    boolean sectionBegan;
    /**
     * This is set in onRecordPrepare, so the saved section length counts from the prepare call.
     */
    long sectionStartTime;

    final VideoRecordActivity activity;

    RecordStateListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordPrepare() {
        this.activity.hintLayout.setVisibility(View.GONE);
        this.activity.tipText.setText("");
        this.activity.captureLayout.setEnabled(false);
        this.activity.captureMode = "take_photo";
        this.activity.toolbarLayout.setVisibility(View.INVISIBLE);
        this.sectionStartTime = System.currentTimeMillis();
        this.activity.shortVideoRecorder.captureFrame(new ThumbnailSaveCallback(this));
    }

    @Override
    public void onRecordStart() {
        LogUtils.logDebug("VideoRecordActivity", "recordStart");
        this.activity.hintLayout.setVisibility(View.GONE);
        this.activity.toolbarLayout.setVisibility(View.INVISIBLE);
        this.activity.tipText.setText("可录制60秒视频");
        LogUtils.logDebug("VideoRecordActivity", "recordStart   mSectionBegan : " + this.sectionBegan);
        // Start fails with a toast if a section is already open or the recorder refuses to begin
        // one. Only a successful begin sets the flag.
        if (this.sectionBegan || !this.activity.shortVideoRecorder.beginSection()) {
            this.activity.showToast("无法开始视频段录制");
        } else {
            this.sectionBegan = true;
        }
    }

    @Override
    public void onRecordTooShort(long time) {
        LogUtils.logDebug("VideoRecordActivity", "recordShort  time : " + time);
        this.activity.showToast("录制时间过短");
        // Clearing the flag and the recorder's open section lets the next press begin a fresh one.
        this.sectionBegan = false;
        this.activity.restartCapture();
    }

    @Override
    public void onRecordEnd(long time) {
        LogUtils.logDebug("VideoRecordActivity", "recordEnd  time : " + time);
        this.activity.hintLayout.setVisibility(View.GONE);
        this.activity.captureMode = "take_video";
        this.activity.tipText.setText("");
        this.activity.captureLayout.setEnabled(false);
        // Even with a zero delay, the save runs on a later pass of the main loop, after this
        // callback returns.
        this.activity.captureLayout.postDelayed(new SaveSectionTask(this), 0);
    }

    @Override
    public void onZoomChanged(float zoom) {

    }
}
