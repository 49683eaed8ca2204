package com.dormevio.zhiyue.android.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created; the Application registers it.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * An eager singleton, so the Application can register it before any activity is created.
     */
    private static final AppActivityManager INSTANCE = new AppActivityManager();

    /**
     * Guarded by this object's lock; every method that touches it is synchronized.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * The newest live activity, or null.
     */
    public synchronized Activity getTopActivity() {
        // Newest by creation, not by resume: an older activity brought back to the front keeps its
        // place.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Whether a main screen is running: one that MainIntents started with its "MAIN_META".
     */
    public synchronized boolean isMainActivityStarted() {
        for (Activity activity : activities) {
            if (activity.getIntent() != null && activity.getIntent().hasExtra("MAIN_META")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newest live activity of the class, or null.
     */
    public synchronized Activity getActivity(Class<? extends Activity> type) {
        // Walks from the end, so the newest instance wins when several exist.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return activities.get(i);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        // Same as getTopActivity, and takes the lock through it.
        return getTopActivity();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Removes by instance; an activity that was never recorded leaves the list unchanged.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
