/*
 * Runs one second after SetVideoPathTask starts the recorded clip. It hides the capture layout,
 * re-enables it, and shows its result actions.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

class PlaybackStartTask implements Runnable {
    final SetVideoPathTask setPathTask;

    PlaybackStartTask(SetVideoPathTask setVideoPathTask) {
        this.setPathTask = setVideoPathTask;
    }

    public void run() {
        this.setPathTask.activity.captureLayout.setVisibility(View.GONE);
        this.setPathTask.activity.captureLayout.setEnabled(true);
        this.setPathTask.activity.captureLayout.showResultActions();
    }
}
