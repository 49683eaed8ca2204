/*
 * Part of the backend stand-in (see BackendServer): hands /api/<area>/<action> (and /img/<id> to
 * "img") to the Action that an Area registered, and writes its result.
 */
package com.dormevio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Router implements HttpHandler {

    static final String PREFIX = "/api/";
    static final String IMAGES = "/img/";

    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final BackendData data;

    Router(BackendData data) {
        this.data = data;
    }

    /** Registers an action under "<area>/<action>". */
    public Router on(String name, Action action) {
        actions.put(name, action);
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // an image's address (the app's ApiConfig.getImageUrl) is /img/<id>: the action "img"
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.startsWith(IMAGES) ? "img" : "";
            Action action = actions.get(name);
            if (action == null) {
                send(exchange, 404, ("{\"error\":\"no such endpoint: " + path + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            if (path.startsWith(IMAGES)) {
                params.put("id", path.substring(IMAGES.length()));
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            Request request = new Request(exchange.getRequestMethod(), name, params, headers, body, data);
            Object result;
            synchronized (data) {
                result = action.handle(request);
            }
            if (result instanceof byte[]) {
                send(exchange, 200, (byte[]) result, "application/octet-stream");
            } else if (result instanceof String && ((String) result).startsWith("<!DOCTYPE html>")) {
                send(exchange, 200, ((String) result).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else if (result instanceof String) {
                send(exchange, 200, ((String) result).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else {
                send(exchange, 200, Json.write(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (BackendError e) {
            send(exchange, e.status, Json.write(Json.obj("error", e.getMessage())).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
