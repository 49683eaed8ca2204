/*
 * Stand-in for okhttplib's request entry (an OkHttp wrapper that no registry serves): sends a
 * request with OkHttp 3 and hands the answer to a JsonHttpCallback on the main thread.
 */
package com.okhttplib;

import android.os.Handler;
import android.os.Looper;

import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
    }

    public static void doGetAsync(String url, JsonHttpCallback<?> callback) {
        doAsync(new Request.Builder().url(url).build(), callback);
    }

    public static void doPostAsync(String url, Map<String, String> params, JsonHttpCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        doAsync(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public static void doAsync(Request request, final JsonHttpCallback<?> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new HttpResponse(false, null, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                deliver(callback, callback.parse(response.isSuccessful(), body, response.message()));
            }
        });
    }

    static void deliver(final JsonHttpCallback<?> callback, final HttpResponse response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(response);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
