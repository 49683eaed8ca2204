package com.dormevio.zhiyue.android.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the push receivers' work after their broadcast: in the background, one task after another,
 * or on the main thread.
 */
public class TaskDispatcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void submit(Runnable task) {
        submit(task, false);
    }

    public void submit(Runnable task, boolean onMainThread) {
        if (onMainThread) {
            // Runs on the main looper after the messages already queued there.
            mainHandler.post(task);
        } else {
            // AsyncTask.execute runs its tasks on one shared background thread, so background
            // tasks run one after another, never side by side.
            new BackgroundTask(task).execute();
        }
    }

    static class BackgroundTask extends AsyncTask<Void, Void, Void> {
        final Runnable task;

        BackgroundTask(Runnable task) {
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... params) {
            task.run();
            return null;
        }
    }
}
