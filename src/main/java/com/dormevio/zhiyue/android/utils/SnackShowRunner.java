/*
 * Creates a new SnackPopupWindow for the given activity and shows it at the bottom of the
 * activity's decor view with the given meta. It stores the window in the owner's snackWindow
 * field.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;

class SnackShowRunner implements Runnable {

    final Activity activity;
    final NotifyDataMeta meta;
    final SnackManager owner;

    SnackShowRunner(SnackManager owner, Activity activity, NotifyDataMeta meta) {
        this.owner = owner;
        this.activity = activity;
        this.meta = meta;
    }

    @Override
    public void run() {
        // An activity that is null, finishing or destroyed gets no popup, and snackWindow keeps
        // its earlier value.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        owner.snackWindow = new SnackPopupWindow(activity);
        owner.snackWindow.show(activity.getWindow().getDecorView(), meta, 0);
    }
}
