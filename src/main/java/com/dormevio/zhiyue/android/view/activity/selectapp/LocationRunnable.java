/*
 * Loads the app list using the activity's lbs value as it is when the task runs, not when the task
 * is created.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

class LocationRunnable implements Runnable {
    final SelectAppListActivity activity;

    LocationRunnable(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadListWithLbs(activity.lbs);
    }
}
