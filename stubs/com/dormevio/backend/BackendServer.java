/*
 * Stand-in for the app's backend (its API server cannot be had): a loopback HTTP server on the
 * JDK's com.sun.net.httpserver, on 127.0.0.1 and a free port, with its data in memory. It answers
 * only the endpoints that the app's jobs call, under /api/<area>/<action>, in the JSON that the
 * app's MetaParser reads, and does the work for real (a login checks the stored password, a sent
 * SMS code can then be verified, ...). Each area of the app has one handler class (an Area) that
 * registers its actions with the Router; Backend.start() lists the areas. The app reaches it only
 * through its host setting (UserPreferences HOST): tests and the launcher set it to getHost().
 */
package com.dormevio.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private final BackendData data;
    private final Router router;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(BackendData data) {
        this.data = data;
        this.router = new Router(data);
    }

    public BackendServer with(Area area) {
        area.register(router);
        return this;
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", router);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the value for the app's host setting. */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public BackendData getData() {
        return data;
    }
}
