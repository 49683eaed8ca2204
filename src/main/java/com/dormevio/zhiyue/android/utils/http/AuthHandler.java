/*
 * Supplies the signing parameters, headers, device and token that ApiClient passes to
 * RequestExecutor with every request.
 */
package com.dormevio.zhiyue.android.utils.http;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public interface AuthHandler {

    public List<NameValuePair> getSignParams();

    public HashMap<String, String> getHeaders();

    void applyHeaders(HttpUriRequest request, String url);

    String getDevice();

    String getToken();
}
