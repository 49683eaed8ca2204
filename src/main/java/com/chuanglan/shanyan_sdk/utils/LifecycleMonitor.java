/*
 * Passes only the activity start and stop events on to a LifecycleListener; the other lifecycle
 * callbacks do nothing. The monitor has effect only once it is registered with an Application.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the app's activity starts and stops on to a listener.
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once in the constructor and called without a null check, so it must not be null.
     */
    private final LifecycleListener listener;

    public LifecycleMonitor(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The framework delivers lifecycle callbacks on the main thread, so the listener runs
        // there too.
        listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener.onActivityStopped(activity);
    }

    /**
     * Creation, resume, pause, save-state and destroy events are ignored.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface LifecycleListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
