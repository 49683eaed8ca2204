/*
 * Stand-in for the LinkedME deep-link SDK's LinkedME (a deep-link service that can't be had): made
 * by the application as it starts (once in a process), it keeps whether the user has accepted the
 * privacy policy, which the SDK needs before it works, in its own preferences. Once accepted, now or
 * at an earlier start, it starts the SDK's loopback server (server.LocalServer, on a free port that
 * getServerPort() tells) and opens a
 * link that the server hands on (its broadcast cc.linkedme.linkpage.MAIN_ACTION) as the SDK does:
 * the link's intent, with the link and the intent's extras as the "lmLinkProperties" that the
 * opened activity reads.
 */
package com.microquation.linkedme.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.microquation.linkedme.android.log.Logger;
import com.microquation.linkedme.android.server.LocalServer;
import com.microquation.linkedme.android.util.LinkProperties;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URISyntaxException;

public class LinkedME {
    private static final String PREFERENCES = "linkedme";
    private static final String PRIVACY_STATUS = "privacy_status";
    private static LinkedME instance;
    private static boolean receiving;
    private final Context context;
    private boolean privacyStatus;
    private int serverPort;

    private LinkedME(Context context) {
        this.context = context.getApplicationContext();
        privacyStatus = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(PRIVACY_STATUS, false);
        if (privacyStatus) {
            startServer();
        }
    }

    public static LinkedME getInstance(Context context) {
        instance = new LinkedME(context);
        return instance;
    }

    public static LinkedME getInstance() {
        return instance;
    }

    public void setPrivacyStatus(boolean accepted) {
        privacyStatus = accepted;
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(PRIVACY_STATUS, accepted).apply();
        if (accepted) {
            startServer();
        }
    }

    /** The loopback port that a page's link calls, 0 before the server runs. */
    public static int getServerPort() {
        return instance == null ? 0 : instance.serverPort;
    }

    private synchronized void startServer() {
        if (serverPort != 0) {
            return;
        }
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        } catch (IOException e) {
            Logger.logException(e);
            return;
        }
        LocalServer server = new LocalServer(context);
        if (!server.bindPorts(String.valueOf(port))) {
            return;
        }
        serverPort = port;
        synchronized (LinkedME.class) {
            if (!receiving) {
                receiving = true;
                LocalBroadcastManager.getInstance(context).registerReceiver(new LinkReceiver(),
                        new IntentFilter("cc.linkedme.linkpage.MAIN_ACTION"));
            }
        }
        Thread listener = new Thread(server::listen, "LinkedME server");
        listener.setDaemon(true);
        listener.start();
    }

    /** Opens the link in the application that made the last LinkedME. */
    static class LinkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent broadcast) {
            String link = broadcast.getStringExtra("broad_arg2");
            try {
                Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                LinkProperties properties = new LinkProperties();
                properties.setLMLink(link);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        properties.addControlParameter(key, String.valueOf(extras.get(key)));
                    }
                }
                instance.context.startActivity(intent.putExtra("lmLinkProperties", properties)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (URISyntaxException e) {
                Logger.logException(e);
            }
        }
    }
}
