package com.dormevio.zhiyue.android.utils;

import android.os.AsyncTask;

/**
 * Runs the callback on the main thread once the delay (ms) has passed in the background.
 */
public class DelayedTask extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        void onDelayed();
    }

    final Callback callback;
    final long delay;

    public DelayedTask(Callback callback, long delay) {
        this.callback = callback;
        this.delay = delay;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A zero or negative delay skips the sleep, and the callback runs as soon as the task
        // finishes.
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // cancel(true) interrupts the sleep. A cancelled task skips onPostExecute, so the
                // callback does not run.
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onDelayed();
    }
}
