package com.dormevio.zhiyue.android.api;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.http.ApiHeaders;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.okhttplib.callback.JsonHttpCallback;

import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * The backend's API as the app calls it (ZhiyueApplication.getApi()): the raw text methods of
 * ApiClient, and the parsed ones. It carries the session: the stored token, app key and salt go
 * with every request, and a startup that names a new session replaces them.
 */
public class ZhiyueApi extends ApiClient {

    /**
     * The model comes from this application object on every startup, so the API and the model
     * always share one session.
     */
    private final ZhiyueApplication app;

    public ZhiyueApi(ZhiyueApplication app) {
        // The salt is not among these arguments; it reaches the auth headers only through
        // applySession below.
        super(new com.dormevio.zhiyue.android.utils.http.ApiClient(app.getAppId(),
                app.getUserPreferences().getUserAppKey(), app.getAppDeviceId(), app.getAppChannel(),
                app.getAppVersion(), app.getUserPreferences().getHost(), app.getUserPreferences().getUserToken(), "",
                new JsonParser(), app.getUserPreferences().isVip(), app.getUserPreferences().isVipBaned(), ""),
                new JsonParser());
        this.app = app;
        UserPreferences preferences = app.getUserPreferences();
        // Runs before any request, so even the first call goes out with the stored token, app key
        // and salt.
        applySession(preferences.getUserToken(), preferences.getUserAppKey(), preferences.getUserSalt());
    }

    /**
     * Sends the session's token, app key and salt with the following requests.
     */
    public void applySession(String token, String appKey, String salt) {
        // The cast holds only while the HTTP client's auth handler is an ApiHeaders; any other
        // handler throws ClassCastException here.
        ApiHeaders headers = (ApiHeaders) http.getAuthHandler();
        headers.setToken(token);
        headers.setApp_key(appKey);
        headers.setSalt(salt);
    }

    /**
     * Parses a startup and hands it to the model, which keeps its user and session.
     */
    public AppStartup startup(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException, ApiException {
        // The answer is parsed before the model is touched. If the request or the parse throws,
        // the model keeps its old user and session.
        AppStartup startup = parser.parseAppStartup(request(endpoint, params));
        app.getZhiyueModel().applyStartup(startup);
        return startup;
    }

    public AppStartup login(String userName, String password, String deviceId, String appVersion, String appChannel) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.loginParams(userName, password, null);
        // params() leaves out null and empty values, so a missing device, version or channel is
        // simply not sent.
        params.addAll(params("device", deviceId, "version", appVersion, "channel", appChannel));
        return startup(ApiEndpoint.MEMBER_LOGIN, params);
    }

    /**
     * Logs in with a one-tap token that the carrier's login handed out.
     */
    public AppStartup flashLogin(String token, String tmp, String appVersion, String appChannel) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.tokenTmpParams(token, tmp);
        params.addAll(params("version", appVersion, "channel", appChannel));
        return startup(ApiEndpoint.MEMBER_FLASH_LOGIN, params);
    }

    /**
     * Ends the session on the backend; the answer is the startup of the anonymous user.
     */
    public AppStartup logout(String deviceId, String appVersion, String appChannel) throws HttpException, ApiException {
        // The anonymous startup goes through startup() like a login, so it replaces the session
        // the same way.
        return startup(ApiEndpoint.MEMBER_LOGOUT, params("device", deviceId, "version", appVersion, "channel", appChannel));
    }

    public MpMessageBvo postImageMessage(String imageKey, String next, String taskId) throws HttpException, ApiException {
        return parser.parseMpMessageBvo(request(ApiEndpoint.MP_POST_IMAGE_MESSAGE,
                RequestParams.imageAfterTaskParams(imageKey, next, taskId)));
    }

    /**
     * A page of the city apps to choose from, after the cursor next ("" for the first page), with
     * the app of the city that reaches "longitude,latitude" in its info; the callback gets it on
     * the main thread.
     */
    public void appSelectApp(Activity activity, String location, String next, int size, JsonHttpCallback callback) {
        // next "" is dropped by params(), so the first page sends no "next" at all. A size of 20
        // goes out as "20".
        app.getHttpApi().post(ApiEndpoint.APP_SELECT_APP,
                params("lbs", location, "next", next, "size", String.valueOf(size)), activity, callback);
    }

    /**
     * The asker accepts an answer (accept true) or takes it back; the callback gets the answer, with
     * the comment, on the main thread.
     */
    public void helpUserAcceptComment(Object tag, String commentId, String userId, String itemId, boolean accept,
                                      JsonHttpCallback<?> callback) {
        // accept is never empty as "1" or "0", so it is always sent, unlike a null commentId,
        // userId or itemId.
        app.getHttpApi().post(ApiEndpoint.ARTICLE_ACCEPT_COMMENT,
                params("commentId", commentId, "userId", userId, "itemId", itemId, "accept", accept ? "1" : "0"), tag, callback);
    }

    /**
     * A page of the clip's topics by kind: "hot" (most posts first) or "ranking" (most users
     * first); followedCnt is how many topics the user follows.
     */
    public TopicAttentionMain subjectList(String type, int offset, int size, String clipId) throws HttpException, ApiException {
        // This goes through the signed request(), so an {"error": ...} refusal throws ApiException
        // before the parse. The parse uses the JsonParser, not MetaParser.
        return jsonParser.parseObjectDefault(request(ApiEndpoint.SUBJECT_LIST, RequestParams.typeOffsetClipParams(type, offset, size, clipId)),
                TopicAttentionMain.class);
    }
}
