/*
 * Stand-in for the one-key login SDK's server (a sign-in service that can't be had): a loopback
 * HTTP server on the port of the app's setting shanyan_server, with in-memory data. /init answers
 * a registered app id with its settings (the carriers' app ids and keys, switches, timeouts) and a
 * fresh uuid, and refuses any other; /report keeps the reported events.
 */
package com.chuanglan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShanYanServer {
    public static final int PORT = 8721;

    private final HttpServer server;
    private final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private ShanYanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange);
                JSONObject answer;
                try {
                    answer = "/init".equals(exchange.getRequestURI().getPath()) ? init(body) : report(body);
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(400, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = answer.toString().getBytes("utf-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
        server.createContext("/init", handler);
        server.createContext("/report", handler);
        server.start();
    }

    public static ShanYanServer start() throws IOException {
        return new ShanYanServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** settings: what /init hands the app, for example cmccAppid, ctccAppkey, getPhoneInfoTimeOut, reportFlag. */
    public void registerApp(String appId, JSONObject settings) {
        apps.put(appId, settings);
    }

    /** The events reported so far, oldest first, each with its "device". */
    public List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    private JSONObject init(String body) throws JSONException {
        JSONObject settings = apps.get(new JSONObject(body).optString("appId"));
        if (settings == null) {
            return new JSONObject().put("retCode", 1).put("retMsg", "appId not registered");
        }
        JSONObject data = new JSONObject(settings.toString()).put("uuid", UUID.randomUUID().toString());
        return new JSONObject().put("retCode", 0).put("retMsg", "success").put("data", data);
    }

    private JSONObject report(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONArray reported = json.getJSONArray("events");
        for (int i = 0; i < reported.length(); i++) {
            events.add(reported.getJSONObject(i).put("device", json.optJSONObject("device")));
        }
        return new JSONObject().put("retCode", 0).put("retMsg", "success");
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("utf-8");
    }
}
