/*
 * Stand-in for okhttplib's HttpResponse (an OkHttp wrapper that no registry serves): the outcome of
 * one request made through OkHttpUtil, with the body parsed by the callback's bean class.
 */
package com.okhttplib;

public class HttpResponse {
    private final boolean successful;
    private final String body;
    private final String message;
    private final Object data;

    public HttpResponse(boolean successful, String body, String message, Object data) {
        this.successful = successful;
        this.body = body;
        this.message = message;
        this.data = data;
    }

    /** True when the server answered 2xx and the body parsed. */
    public boolean isSuccessful() {
        return successful;
    }

    /** The raw response body, or null when no answer came. */
    public String getBody() {
        return body;
    }

    /** The HTTP status message, or the reason the request or the parsing failed. */
    public String getMessage() {
        return message;
    }

    /** The body parsed as the callback asked, or null. */
    public Object getData() {
        return data;
    }
}
