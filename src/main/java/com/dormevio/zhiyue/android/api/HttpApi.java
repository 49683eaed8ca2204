package com.dormevio.zhiyue.android.api;

import android.app.Activity;
import android.net.Uri;

import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.JsonHttpCallback;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.apache.http.NameValuePair;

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
     * A page of a keyword's (category's) feed, of a type ("1": jobs), at the cursor; inform and
     * tags narrow it.
     */
    public void categoryItems(Activity activity, String categoryId, String clipId, String cursor, String inform,
                              String tags, String type, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.CATEGORY_ITEMS, query("categoryId", categoryId, "clipId", clipId, "next", cursor, "inform", inform,
                "tags", tags, "type", type), callback);
    }

    /**
     * Whether the user follows the keyword (the answer's message "1").
     */
    public void followingTag(Activity activity, String categoryId, String type, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.CATEGORY_FOLLOWING, query("categoryId", categoryId, "type", type), callback);
    }

    /**
     * Follows (followState 1) or unfollows (0) the keyword.
     */
    public void follow(Activity activity, String categoryId, int followState, String type, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.CATEGORY_FOLLOW, query("categoryId", categoryId, "state", String.valueOf(followState), "type", type),
                callback);
    }

    /**
     * A page of a push group's messages at the cursor, with its name ("title").
     */
    public void groupMsg(Activity activity, String msgId, String cursor, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.MESSAGE_GROUP, query("msgId", msgId, "next", cursor), callback);
    }

    /**
     * A page of an area's feed at the cursor.
     */
    public void areaFeed(Activity activity, String areaId, String cursor, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.AREA_FEED, query("areaId", areaId, "next", cursor), callback);
    }

    private static String query(String... namesAndValues) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            query.append(query.length() == 0 ? "?" : "&").append(namesAndValues[i]).append('=')
                    .append(Uri.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]));
        }
        return query.toString();
    }

    /**
     * Tells the backend that the app is active on this device from the channel.
     */
    public void active(Activity activity, String channel, JsonHttpCallback<?> callback) {
        get(ApiEndpoint.APP_ACTIVE, "?channel=" + Uri.encode(channel == null ? "" : channel), callback);
    }

    /**
     * A page of the replies to a comment; the callback reads them as a list.
     */
    public void commentReplies(String commentId, String offset, String size, JsonHttpCallback<?> callback) {
        StringBuilder url = new StringBuilder(ApiEndpoint.ARTICLE_COMMENT_REPLIES.getPath());
        char separator = '?';
        for (NameValuePair param : RequestParams.commentOffsetSizeParams(commentId, offset, size)) {
            url.append(separator).append(param.getName()).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        send(new Request.Builder().url(url.toString()), callback);
    }

    /**
     * A form POST of the parameters; the tag lets the request be told apart.
     */
    public void post(ApiEndpoint endpoint, List<NameValuePair> params, Object tag, JsonHttpCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair param : params) {
            form.add(param.getName(), param.getValue());
        }
        send(new Request.Builder().url(endpoint.getPath()).post(form.build()).tag(tag), callback);
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void get(ApiEndpoint endpoint, JsonHttpCallback<?> callback) {
        get(endpoint, "", callback);
    }

    private void get(ApiEndpoint endpoint, String query, JsonHttpCallback<?> callback) {
        send(new Request.Builder().url(endpoint.getPath() + query), callback);
    }

    private void send(Request.Builder builder, JsonHttpCallback<?> callback) {
        for (Map.Entry<String, String> header : api.getHttpClient().getAuthHandler().getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        OkHttpUtil.doAsync(builder.build(), callback);
    }
}
