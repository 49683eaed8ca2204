/*
 * A lazily created singleton around the support library's LocalBroadcastManager. getInstance is
 * synchronized, so concurrent first calls build only one.
 */
package com.microquation.linkedme.android.util.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends LinkedME's broadcasts inside the app only.
 */
public class BroadcastHelper {

    private static BroadcastHelper instance;

    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }
}
