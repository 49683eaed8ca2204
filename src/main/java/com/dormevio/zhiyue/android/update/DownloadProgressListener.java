/*
 * Turns byte counts from RequestExecutor into percentage updates on a DownloadTask, and records
 * the total length the task later uses to spot truncated files.
 */
package com.dormevio.zhiyue.android.update;

import com.dormevio.zhiyue.android.utils.http.RequestExecutor;

class DownloadProgressListener implements RequestExecutor.ProgressListener {
    final AppUpdater.DownloadTask task;

    DownloadProgressListener(final AppUpdater.DownloadTask task) {
        this.task = task;
    }

    // Publishes progress in steps of at least 10 percent.
    @Override
    public void onDownloadProgress(int totalLength, int downloaded) {
        task.totalLength = totalLength;

        // The long cast keeps downloaded * 100 from overflowing int for files above about 21 MB.
        int percent = (int) ((long) downloaded * 100 / totalLength);

        if (percent >= task.lastPercent + 10) {
            task.lastPercent = percent;
            task.publishProgress(task.lastPercent);
        }
    }
}
