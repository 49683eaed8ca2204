/*
 * Stores the clip path as savePath, so the confirm and cancel actions act on it. It then loads the
 * clip into the preview video view, loops it, shows it and starts it. PlaybackStartTask is
 * scheduled for one second later.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

class SetVideoPathTask implements Runnable {
    final VideoRecordActivity activity;
    final String videoPath;

    SetVideoPathTask(VideoRecordActivity activity, String str) {
        this.activity = activity;
        this.videoPath = str;
    }

    public void run() {
        this.activity.savePath = this.videoPath;
        this.activity.videoView.setVideoPath(this.videoPath);
        this.activity.videoView.setLooping(true);
        this.activity.videoView.setDisplayAspectRatio(1);
        this.activity.videoView.setVisibility(View.VISIBLE);
        this.activity.videoView.postDelayed(new PlaybackStartTask(this), 1000);
        this.activity.videoView.start();
    }
}
