/*
 * Drives the app's loopback link server end to end. Each test asks the OS for a free port, starts
 * the server listening on a daemon thread and speaks raw HTTP over a socket, reading only the
 * status line of each reply. A local broadcast receiver collects what the server hands on. The
 * main looper is idled before the collected intents are checked, so broadcasts posted during the
 * requests have been delivered.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.microquation.linkedme.android.server.LocalServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The LinkedME loopback server: a page's link to this app is handed on as a broadcast and answered
 * 200; a stale link, or one to a screen that other apps can't open, is answered 204.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedMeServerTest {

    /**
     * Filled only by the receiver registered in the first test; JUnit makes a new instance per
     * test, so nothing carries over between tests.
     */
    final List<Intent> received = new ArrayList<>();

    /**
     * Sends one request line with an empty header block and returns the first reply line, e.g.
     * "HTTP/1.0 200". The query is inserted as given, so callers must URL-encode values
     * themselves.
     */
    String get(int port, String query) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            // A 5000 ms read timeout makes a server that never answers fail the test rather than
            // hang it.
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(("GET /lkme?" + query + " HTTP/1.1\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        }
    }

    /**
     * Starts the server on a free loopback port, listening on its own thread; returns the port.
     */
    int serve(Context context) throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port. The probe is closed before the server binds
        // that number, and bindPorts is asserted because the bind can still fail.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        LocalServer server = new LocalServer(context);
        assertTrue(server.bindPorts(port + ""));
        Thread listener = new Thread(server::listen);
        // Daemon, so a listen loop that never returns doesn't keep the JVM alive after the tests.
        listener.setDaemon(true);
        listener.start();
        return port;
    }

    @Test
    public void opensThisAppsLinkAndRefusesAStaleOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("cc.linkedme.linkpage.MAIN_ACTION"));
        int port = serve(context);

        String scheme = URLEncoder.encode("intent:#Intent;component=" + context.getPackageName()
                + "/com.dormevio.zhiyue.android.view.activity.LinkedMEMiddleActivity;end", "UTF-8");
        // The test expects a link to this package's middle activity with a current timestamp to be
        // answered 200. The same link stamped 60000 ms earlier is answered 204.
        assertEquals("HTTP/1.0 200", get(port, "android_scheme=" + scheme + "&lm_timestamp=" + System.currentTimeMillis()));
        assertEquals("HTTP/1.0 204", get(port, "android_scheme=" + scheme + "&lm_timestamp=" + (System.currentTimeMillis() - 60000)));
        String unexported = URLEncoder.encode("intent:#Intent;component=" + context.getPackageName()
                + "/com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;end", "UTF-8");
        // A fresh link to a screen of this package that other apps can't open must still be
        // answered 204.
        assertEquals("HTTP/1.0 204", get(port, "android_scheme=" + unexported + "&lm_timestamp=" + System.currentTimeMillis()));
        // Local broadcasts are dispatched through the main looper, so idling it is what fills
        // received.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the accepted request produced a broadcast. Its code extra must be 40201, and
        // broad_arg2 must end in an empty hs_from parameter.
        assertEquals(1, received.size());
        assertEquals(40201, received.get(0).getIntExtra("code", 0));
        assertTrue(received.get(0).getStringExtra("broad_arg2").endsWith("&hs_from="));
    }

    @Test
    public void aSilentClientDoesNotHoldUpTheNextLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = serve(context);
        String scheme = URLEncoder.encode("intent:#Intent;component=" + context.getPackageName()
                + "/com.dormevio.zhiyue.android.view.activity.LinkedMEMiddleActivity;end", "UTF-8");
        // An open connection that never sends a request; the next request must still get its
        // reply, so the server can't wait on the silent client first.
        try (Socket silent = new Socket(InetAddress.getLoopbackAddress(), port)) {
            assertEquals("HTTP/1.0 204", get(port, "android_scheme=" + scheme + "&lm_timestamp=" + (System.currentTimeMillis() - 60000)));
        }
    }
}
