/*
 * Sends HTTP requests to the API through one RequestExecutor and returns each response body as a
 * String, passing the same AuthHandler with every call. Each request variant accepts an
 * ApiEndpoint or a raw URL. Most variants replace a null parameter list with the shared empty
 * defaultParams. Only requestUrl, and the request overloads that delegate to it, read the response
 * headers to update the isVip and isVipBanned flags. The constructor must build the user agent and
 * the optional key before it creates the executor, because the executor takes both.
 */
package com.dormevio.zhiyue.android.utils.http;

import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.UserAgentUtil;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.http.RequestExecutor.ProgressListener;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

public class ApiClient implements Serializable{

    private static final ApiClient instance;

    RequestExecutor requestExecutor;
    /**
     * Shared empty list that stands in when a caller passes null parameters; nothing in this class
     * adds to it.
     */
    final ArrayList<NameValuePair> defaultParams = new ArrayList(0);
    AuthHandler authHandler;
    JsonParser jsonParser;
    String userAgent;
    /**
     * Atomic flags that updateVipStatus changes after API calls and that callers can read or reset
     * from any thread.
     */
    volatile AtomicBoolean isVip;
    volatile AtomicBoolean isVipBanned;
    String key;

    private ApiClient() {}

    public ApiClient(String name, String key,String device, String channel, String version, String apiDomain, String token, String oldToken, JsonParser jsonParser, boolean isVip, boolean isVipBanned, String key2) {
        // ApiHeaders gets the domain after StringUtils.truncateAfterSecondDot, while the user
        // agent below is built from the untruncated apiDomain.
        this.authHandler = new ApiHeaders(name, key, device, channel, version, token, oldToken, StringUtils.truncateAfterSecondDot(apiDomain));
        this.jsonParser = jsonParser;
        this.isVip = new AtomicBoolean(isVip);
        this.isVipBanned = new AtomicBoolean(isVipBanned);
        this.userAgent = UserAgentUtil.buildUserAgent("" + name, apiDomain);
        // When key2 is blank, key stays null and the executor is created with a null key. The
        // digest input includes userAgent, so userAgent has to be set first.
        if (StringUtils.isNotBlank(key2)) {
            this.key = DigestUtil.digest("service.example" + name + key + this.userAgent + key2);
        }
        this.requestExecutor = new RequestExecutor(this.userAgent, this.key);
    }

    static {
        instance = new ApiClient();
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public AuthHandler getAuthHandler() {
        return this.authHandler;
    }

    /**
     * Only the executor's user agent changes; the userAgent field, and so getUserAgent, keeps the
     * value built in the constructor.
     */
    public void resetUserAgent(String str) {
        this.requestExecutor.setUserAgent(str);
    }

    public void setIsVip(boolean z) {
        this.isVip.set(z);
    }

    public boolean isVipBaned() {
        return this.isVipBanned.get();
    }

    public void clearVipBan() {
        // The compare-and-set turns a ban off but never turns one on.
        this.isVipBanned.compareAndSet(true, false);
    }

    public String request(ApiEndpoint apiEndpoint, List<NameValuePair> params, boolean sign) throws HttpException {
        return requestUrl(apiEndpoint.getPath(), params, sign);
    }

    public String request(ApiEndpoint apiEndpoint, List<NameValuePair> params) throws HttpException {
        return requestUrl(apiEndpoint.getPath(), params);
    }

    /**
     * Two-argument forms sign by default.
     */
    public String requestUrl(String url, List<NameValuePair> params) throws HttpException {
        return requestUrl(url, params, true);
    }

    public String requestUrl(String url, List<NameValuePair> params, boolean sign) throws HttpException {
        if (params == null) {
            params = this.defaultParams;
        }
        ApiResponse apiResponse = this.requestExecutor.execute(url, params, sign, this.authHandler);
        // Flags are updated only for URLs under the API prefix; other hosts never change VIP
        // state.
        if (url.startsWith(ApiConfig.getApiPrefix())) {
            updateVipStatus(apiResponse);
        }
        return apiResponse.getBody();
    }

    public String requestRaw(ApiEndpoint apiEndpoint, List<NameValuePair> params) throws HttpException {
        return requestRaw(apiEndpoint.getPath(), params);
    }

    public String requestRaw(String url, List<NameValuePair> params) throws HttpException {
        if (params == null) {
            params = this.defaultParams;
        }
        return this.requestExecutor.executeRaw(url, params, this.authHandler).getBody();
    }

    public String requestPlain(ApiEndpoint apiEndpoint, List<NameValuePair> params) throws HttpException {
        return requestPlain(apiEndpoint.getPath(), params == null ? this.defaultParams : params);
    }

    public String requestPlain(String url, List<NameValuePair> params) throws HttpException {
        ApiResponse response = this.requestExecutor.executePlain(url, params == null ? this.defaultParams : params, this.authHandler);
        return response.getBody();
    }

    public String requestAlt(String url, List<NameValuePair> params) throws HttpException {
        return this.requestExecutor.executeAlt(url, params == null ? this.defaultParams : params, this.authHandler).getBody();
    }

    public boolean getStream(String url, OutputStream outputStream, ProgressListener progressListener) throws HttpException {
        // Any status other than 200 yields false; transport failures surface as HttpException
        // instead.
        return this.requestExecutor.download(url, this.authHandler, outputStream, progressListener).getCode() == 200;
    }

    /**
     * The first header named "vip", in any letter case, decides the outcome. A value of "1" sets
     * isVip, and any other value returns with both flags unchanged. A null response, null headers,
     * or no vip header falls through to the demotion below. For example, if isVip is true and the
     * response has no vip header, isVip becomes false and isVipBanned becomes true.
     */
    private void updateVipStatus(ApiResponse apiResponse) {
        if (apiResponse != null) {
            Header[] headers = apiResponse.getHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    String name = header.getName();
                    String value = header.getValue();
                    if (name.equalsIgnoreCase("vip")) {
                        if (value.equalsIgnoreCase("1")) {
                            this.isVip.compareAndSet(false, true);
                        }
                        return;
                    }
                }
            }
        }
        // The ban is set only when this call is the one that flips isVip from true to false, so a
        // client that was not VIP is never marked banned.
        if (this.isVip.compareAndSet(true, false)) {
            this.isVipBanned.compareAndSet(false, true);
        }
    }

    public String requestBody(ApiEndpoint apiEndpoint, String body, boolean sign) throws HttpException {
        return this.requestExecutor.executeBody(apiEndpoint.getPath(), body, sign, this.authHandler).getBody();
    }

    public String requestDirect(ApiEndpoint apiEndpoint, List<NameValuePair> params) throws HttpException {
        // Unlike the other variants, this one passes two extra null arguments to the executor.
        return this.requestExecutor.executeDirect(apiEndpoint.getPath(), params != null ? params : this.defaultParams, null, null, this.authHandler).getBody();
    }

    public String requestSecondary(ApiEndpoint apiEndpoint, List<NameValuePair> list) throws HttpException {
        // The list goes to the executor as given, with no defaultParams substitution, so null
        // reaches executeSecondary unchanged.
        return this.requestExecutor.executeSecondary(apiEndpoint.getPath(), list, this.authHandler).getBody();
    }
}
