/*
 * Tests, under Robolectric, that OkHttpNetworkInterceptor measures a request tagged with an
 * NBSTransactionState (traces, connect time, bytes received, end time) and hands it to
 * EventDispatcher, while a request with any other tag passes through unmeasured. setUp starts the
 * agent and a local HttpServer serving a fixed JSON body at /feed, then builds a client with the
 * interceptor; tearDown stops the server. The last test swaps in a raw socket that breaks off a
 * chunked body, to check that the bytes read before the failure are still reported.
 */
package com.networkbench.agent.impl.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.event.http.HttpTransactionEvent;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.EventDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpNetworkInterceptorTest {
    /**
     * Plain ASCII, so its 17 characters are also 17 UTF-8 bytes, which lets the tests compare
     * FEED.length() with the bytes received.
     */
    private static final String FEED = "{\"items\":[1,2,3]}";
    private HttpServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        // Each test depends on the agent having started, so setUp fails here, before any server is
        // created, if startInApplication returns false.
        assertTrue(NBSAppAgent.setLicenseKey("licence-key-of-the-test").withLocationServiceEnabled(false)
                .startInApplication(RuntimeEnvironment.getApplication()));
        // Port 0 lets the system choose a free port, which feedUrl reads back; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            // Sending a known length (17) gives the response a fixed Content-Length instead of a
            // chunked body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Registered as a network interceptor, so it runs for the connection OkHttp actually uses
        // for each call.
        client = new OkHttpClient.Builder().addNetworkInterceptor(new OkHttpNetworkInterceptor()).build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String feedUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    /**
     * Expects at least one event; an empty list throws IndexOutOfBoundsException.
     */
    private static HttpTransactionEvent lastEvent() {
        List<HttpTransactionEvent> events = EventDispatcher.getEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void trackedRequestGetsItsSocketTimingBytesAndEndAndIsDispatched() throws IOException {
        NBSAppAgent.setUserIdentifier("user-7");
        NBSTraceEngine.startTracing("FeedScreen");
        NBSTransactionState state = new NBSTransactionState();
        // Tagging the request with the state is what marks it as tracked; the untracked test uses
        // a String tag instead.
        try (Response response = client.newCall(new Request.Builder().url(feedUrl()).tag(state).build()).execute()) {
            // While the response is still open, the state stays pending; after the try closes it,
            // the state leaves the pending set and becomes the last event.
            assertTrue(EventDispatcher.pendingStates.contains(state));
            assertEquals(FEED, response.body().string());
        }
        // The trace started before the call is recorded on the state.
        assertEquals(Collections.singletonList("FeedScreen"), state.getTraces());
        // A value of 0 or more means a connect was timed on this first call, unlike the -1 checked
        // for the second call.
        assertTrue(state.getTcpConnectTime() >= 0);
        assertEquals(FEED.length(), state.getBytesReceived());
        assertTrue(state.getEndTime() >= state.getStartTime());
        assertFalse(EventDispatcher.pendingStates.contains(state));
        assertSame(state, lastEvent().getTransactionState());
        assertEquals("user-7", lastEvent().getUserIdentifier());
        // Calling end() on a state that has already ended gives null.
        assertEquals(null, state.end());

        // the next transaction on the same connection has no connect of its own
        NBSTransactionState second = new NBSTransactionState();
        try (Response response = client.newCall(new Request.Builder().url(feedUrl()).tag(second).build()).execute()) {
            assertEquals(FEED, response.body().string());
        }
        assertEquals(-1, second.getTcpConnectTime());
        assertSame(second, lastEvent().getTransactionState());
    }

    @Test
    public void untrackedRequestIsPassedThroughUnmeasured() throws IOException {
        int events = EventDispatcher.getEvents().size();
        // A tag that is not an NBSTransactionState: the body is not wrapped and no event is added.
        try (Response response = client.newCall(new Request.Builder().url(feedUrl()).tag("not a transaction").build()).execute()) {
            assertFalse(response.body() instanceof InstrumentedResponseBody);
            assertEquals(FEED, response.body().string());
        }
        assertEquals(events, EventDispatcher.getEvents().size());
    }

    @Test
    public void bodyBrokenOffStillReportsTheBytesReceived() throws Exception {
        // Backlog 1 on loopback, port chosen by the system; one accepted connection is all this
        // test needs.
        try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread serverThread = new Thread(() -> {
                try (Socket socket = raw.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    // Reads lines up to the blank one that ends the request headers.
                    while (!in.readLine().isEmpty()) {
                        // request headers
                    }
                    OutputStream out = socket.getOutputStream();
                    // Sends one 3-byte chunk, "abc", and then closes without the final zero-size
                    // chunk, so the client hits end of stream in the middle of the body.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (IOException ignored) {
                    // the client sees the connection end
                }
            });
            serverThread.start();
            NBSTransactionState state = new NBSTransactionState();
            Request request = new Request.Builder().url("http://127.0.0.1:" + raw.getLocalPort() + "/feed").tag(state).build();
            try (Response response = client.newCall(request).execute()) {
                // Reading to the end throws IOException, so fail is reached only if the body
                // unexpectedly completes.
                response.body().string();
                fail("the body ends without its last chunk");
            } catch (IOException expected) {
                // the reader gets the failure
            }
            // Waits for the server thread so the assertions run after the socket has closed.
            serverThread.join();
            // The 3 bytes of "abc" read before the failure are still counted, and the state is
            // dispatched anyway.
            assertEquals(3, state.getBytesReceived());
            assertSame(state, lastEvent().getTransactionState());
        }
    }
}
