package com.dormevio.zhiyue.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormevio.backend.Backend;
import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The tests' side of the backend stand-in: starts it and points the app's host setting at it;
 * AsyncTasks run their background step at once, and finish() delivers their results.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = Backend.start();
        ZhiyueApplication.getInstance().getUserPreferences().setHost(server.getHost());
        // doInBackground now runs on the calling thread, so a task's backend call is done when
        // execute() returns. Only its main-thread results wait for finish().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    /** Runs what the tasks posted to the main thread. */
    public static void finish() {
        // Runs everything queued on the main looper, including AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
