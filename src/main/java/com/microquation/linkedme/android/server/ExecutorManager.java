/*
 * Shares one lazily built ten-thread pool across the process for background tasks. execute marks
 * that work was submitted before delegating to submit, which replaces a shut-down pool first.
 */
package com.microquation.linkedme.android.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorManager {
    private final int poolSize = 10;
    private static volatile ExecutorManager instance;
    private ExecutorService executor;
    /**
     * Set by execute only and never cleared here.
     */
    private boolean submitted = false;

    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
    }

    private ExecutorManager() {
        createExecutor();
    }

    public static ExecutorManager getInstance() {
        // Unlocked fast path; initInstance rechecks null under the class lock, so only one
        // instance is built.
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private synchronized void createExecutor() {
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public Future<?> execute(Runnable runnable) {
        submitted = true;
        return submit(runnable);
    }

    public Future<?> submit(Runnable task) {
        // A shut-down pool would reject the task, so a fresh one replaces it.
        if (executor.isShutdown()) {
            createExecutor();
        }
        return executor.submit(task);
    }
}
