package com.dormevio.zhiyue.android.api;

import android.app.Activity;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.JsonHttpCallback;

import java.util.Map;

import okhttp3.Request;

/**
 * The backend's API for callers that want the answer on the main thread (ZhiyueApplication
 * .getHttpApi()): requests go through okhttplib with the same headers and session as ZhiyueApi.
 */
public class HttpApi {

    private final ZhiyueApi api;

    public HttpApi(ZhiyueApi api) {
        this.api = api;
    }

    /**
     * The boot resources (the splash image and its link); the callback reads them as its bean.
     */
    public void appBoot(Activity activity, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.APP_BOOT, callback);
    }

    /**
     * Tells the backend that the app is active on this device from the channel.
     */
    public void active(Activity activity, String channel, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.APP_ACTIVE, "?channel=" + Uri.encode(channel == null ? "" : channel), callback);
    }

    private void get(ApiEndpoint endpoint, JsonHttpCallback<?> callback) {
        get(endpoint, "", callback);
    }

    private void get(ApiEndpoint endpoint, String query, JsonHttpCallback<?> callback) {
        Request.Builder builder = new Request.Builder().url(endpoint.getPath() + query);
        for (Map.Entry<String, String> header : api.getHttpClient().getAuthHandler().getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        OkHttpUtil.doAsync(builder.build(), callback);
    }
}
