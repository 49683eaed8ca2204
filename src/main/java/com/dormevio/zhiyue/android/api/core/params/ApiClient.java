/*
 * Gives each backend endpoint a method that returns the response as text. Endpoint methods build
 * their parameters with params() and send them through query(), which calls requestRaw on the HTTP
 * client, or through request() and getUserMe(), which call its request method and pass the reply
 * through checked(). checked() turns a reply whose only member is "error" into an ApiException.
 * The MetaParser made in the constructor shares the JsonParser that checked() uses.
 */
package com.dormevio.zhiyue.android.api.core.params;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.utils.http.ApiResponse;
import com.dormevio.zhiyue.android.utils.http.RequestExecutor;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The backend's API as raw JSON text, one method per endpoint, over the HTTP layer
 * (utils.http.ApiClient); the cache tasks store the text and parse it with getParser().
 */
public class ApiClient {

    protected final com.dormevio.zhiyue.android.utils.http.ApiClient http;
    protected final JsonParser jsonParser;
    /**
     * Built once from the same JsonParser and returned by getParser(), so every caller shares this
     * one instance.
     */
    protected final MetaParser parser;

    public ApiClient(com.dormevio.zhiyue.android.utils.http.ApiClient http, JsonParser jsonParser) {
        this.http = http;
        this.jsonParser = jsonParser;
        this.parser = new MetaParser(jsonParser);
    }

    public MetaParser getParser() {
        return parser;
    }

    public com.dormevio.zhiyue.android.utils.http.ApiClient getHttpClient() {
        return http;
    }

    public JsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * A signed request; an answer {"error": "..."} is the backend's refusal, thrown as
     * ApiException with its text.
     */
    public String request(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException, ApiException {
        return checked(http.request(endpoint, params));
    }

    /**
     * An unsigned GET, for pages of lists.
     */
    public String query(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException {
        return http.requestRaw(endpoint, params);
    }

    /**
     * POST of a file's bytes (an image upload), with the parameters in the query.
     */
    public String upload(ApiEndpoint endpoint, List<NameValuePair> params, File file, String contentType) throws HttpException, ApiException {
        // A new executor is made for each upload with the HTTP client's user agent; the client's
        // auth handler is passed to the call, and the reply body goes through checked() just as
        // request() does.
        RequestExecutor executor = new RequestExecutor(http.getUserAgent(), null);
        return checked(executor.executeDirect(endpoint.getPath(), params, file, contentType, http.getAuthHandler()).getBody());
    }

    /**
     * A reply counts as a refusal only if it starts with "{", contains "error" and parses to an
     * object whose single member is "error". Example: {"error":"expired"} throws
     * ApiException("expired"), while {"error":"x","data":1} has two members and comes back
     * unchanged. Null, a reply with leading whitespace and a reply the parser turns into null also
     * come back unchanged. The cheap string tests run first, so most replies are never parsed.
     */
    protected String checked(String text) throws ApiException {
        if (text != null && text.startsWith("{") && text.contains("\"error\"")) {
            JSONObject object = jsonParser.toJsonObject(text);
            if (object != null && object.length() == 1 && object.has("error")) {
                throw new ApiException(object.optString("error"));
            }
        }
        return text;
    }

    /**
     * Name/value pairs of a request; null and empty values are left out.
     */
    public static List<NameValuePair> params(String... namesAndValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Steps through the arguments two at a time; with an odd count the last name has no value
        // and is dropped. Example: params("userId", "42", "tag", "", "x") yields only userId=42,
        // because the empty tag is skipped and "x" has no partner.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null && namesAndValues[i + 1].length() > 0) {
                list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return list;
    }

    public String getClips(String clipId, String channel, boolean includeSub, boolean isSpTopic, String filter, String offset) throws HttpException {
        // Booleans always become "1" or "0", so they are sent even when false, whereas a null
        // filter or offset is left out.
        return query(ApiEndpoint.CLIP_PAGE, params("clipId", clipId, "channel", channel, "includeSub", includeSub ? "1" : "0",
                "spTopic", isSpTopic ? "1" : "0", "filter", filter, "offset", offset));
    }

    public String getGridClips(String clipId, String channel, String filter, String offset) throws HttpException {
        return query(ApiEndpoint.CLIP_GRID, params("clipId", clipId, "channel", channel, "filter", filter, "offset", offset));
    }

    public String getMixFeedClips(String clipId, String channel, boolean includeSub, boolean isSpTopic, String categoryId, String sortType, String offset, String filterId) throws HttpException {
        return query(ApiEndpoint.CLIP_MIX_FEED, params("clipId", clipId, "channel", channel, "includeSub", includeSub ? "1" : "0",
                "spTopic", isSpTopic ? "1" : "0", "categoryId", categoryId, "sortType", sortType, "offset", offset, "filterId", filterId));
    }

    public String getCorporateClips(String clipId, String channel, String categoryId, String filterId, String sortType) throws HttpException {
        return query(ApiEndpoint.CLIP_CORPORATE, params("clipId", clipId, "channel", channel, "categoryId", categoryId,
                "filterId", filterId, "sortType", sortType));
    }

    public String getCorporateProfile(String userId, String channel) throws HttpException {
        return query(ApiEndpoint.USER_CORPORATE_PROFILE, params("userId", userId, "channel", channel));
    }

    public String getUserPosts(String userId, String channel, String categoryId, String tag) throws HttpException {
        return query(ApiEndpoint.USER_POSTS, params("userId", userId, "channel", channel, "categoryId", categoryId, "tag", tag));
    }

    public String getLikedClips(String type) throws HttpException {
        return query(ApiEndpoint.USER_LIKED_CLIPS, params("type", type));
    }

    public String getLikedClipsByTag(String userId, String type, String offset, String tag) throws HttpException {
        return query(ApiEndpoint.USER_LIKED_CLIPS_BY_TAG, params("userId", userId, "type", type, "offset", offset, "tag", tag));
    }

    public String getLikedClipsRemote(String userId, String type, String offset, String tag) throws HttpException {
        // Uses the same endpoint as getLikedClips; with userId, offset and tag all null it sends
        // the same request as getLikedClips(type).
        return query(ApiEndpoint.USER_LIKED_CLIPS, params("userId", userId, "type", type, "offset", offset, "tag", tag));
    }

    public String getAppPortalItems(String channel, boolean entityOnly, boolean hotOnly, String categoryId, String offset) throws HttpException {
        return query(ApiEndpoint.CLIP_PORTAL_ITEMS, params("channel", channel, "entityOnly", entityOnly ? "1" : "0",
                "hotOnly", hotOnly ? "1" : "0", "categoryId", categoryId, "offset", offset));
    }

    public String getUserExt(String userId) throws HttpException {
        return query(ApiEndpoint.USER_EXT, params("userId", userId));
    }

    public String getContact() throws HttpException {
        // Passes null to the HTTP layer instead of an empty params() list.
        return query(ApiEndpoint.USER_CONTACT, null);
    }

    /**
     * The signed-in user's own record; ApiException when the backend refuses.
     */
    public ApiResponse getUserMe() throws HttpException, ApiException {
        // The reply goes through checked() before it is wrapped; the status 200 and the null third
        // argument are fixed here and are not taken from the HTTP reply.
        String text = checked(http.request(ApiEndpoint.USER_ME, null));
        return new ApiResponse(200, text, null);
    }
}
