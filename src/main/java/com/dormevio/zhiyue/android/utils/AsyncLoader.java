package com.dormevio.zhiyue.android.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a screen's background loads; destory() cancels those still running when the screen goes
 * away, so that none of them reaches its views afterwards.
 */
public class AsyncLoader {

    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

    public synchronized void destory() {
        for (AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
