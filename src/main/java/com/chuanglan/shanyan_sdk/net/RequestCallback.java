package com.chuanglan.shanyan_sdk.net;

/**
 * The answer to a request to the SDK's server: the body, or why there is none.
 */
public abstract class RequestCallback {

    /**
     * Runs on the thread that made the request.
     */
    public abstract void onSuccess(String body);

    /**
     * code is the HTTP status, or "1014" when the request threw.
     */
    public abstract void onFailure(String code, String message);
}
