/*
 * Immutable holder for one HTTP answer. The headers array is stored as the caller passed it.
 */
package com.dormevio.zhiyue.android.utils.http;

import org.apache.http.Header;

/**
 * One answer of the backend: status code, body text and headers.
 */
public class ApiResponse {

    private final int code;
    private final String content;
    private final Header[] headers;

    public ApiResponse(int code, String content, Header[] headers) {
        this.code = code;
        this.content = content;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * Another name for getContent; both return the same string.
     */
    public String getBody() {
        return getContent();
    }

    public Header[] getHeaders() {
        return headers;
    }
}
