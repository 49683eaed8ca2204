/*
 * A broadcast receiver that registers itself for screen-off and user-present events as soon as it
 * is built, and forwards each event to its listener. Because registration happens in the
 * constructor, each instance needs exactly one remove call. remove unregisters the receiver and
 * drops the listener.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes off and when the user unlocks it again.
 */
class ScreenStateMonitor extends BroadcastReceiver {

    interface Listener {
        void onScreenOff();

        void onUserPresent();
    }

    final Context context;
    Listener listener;

    ScreenStateMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is live before any listener is set, and onReceive ignores broadcasts until
        // then.
        context.registerReceiver(this, filter);
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void remove() {
        // Unregistering a receiver that is no longer registered makes Android throw, so remove
        // must run only once.
        context.unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            listener.onUserPresent();
        }
    }
}
