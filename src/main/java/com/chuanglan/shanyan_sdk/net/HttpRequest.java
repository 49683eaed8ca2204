/*
 * Sends one JSON POST to the SDK's server and passes back either the body or a failure code. url
 * looks up the base address by resource name at runtime, and post blocks the caller for up to 5 s
 * to connect plus 5 s to read.
 */
package com.chuanglan.shanyan_sdk.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON requests to the SDK's server, whose address is the string resource shanyan_server. A request
 * runs on the calling thread.
 */
public class HttpRequest {

    public static String url(Context context, String path) {
        // Looked up by name in the host app's package; if the resource is absent, getIdentifier
        // returns 0 and getString throws Resources.NotFoundException.
        String server = context.getString(context.getResources().getIdentifier("shanyan_server", "string", context.getPackageName()));
        return server + path;
    }

    public static void post(String url, String body, RequestCallback callback) {
        HttpURLConnection connection = null;
        String answer;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200, other 2xx codes included, is a failure whose code is the
            // status as text.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(String.valueOf(status), connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            answer = bytes.toString("utf-8");
        } catch (Exception e) {
            // Any exception, from a malformed URL to a timeout, is reported as "1014" with the
            // exception's text.
            callback.onFailure("1014", e.toString());
            return;
        } finally {
            // Runs on every path, the early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called outside the try, so an exception thrown inside onSuccess is not turned into
        // onFailure.
        callback.onSuccess(answer);
    }
}
