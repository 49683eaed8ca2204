/*
 * Stand-in for China Unicom's (CUCC) one-key login SDK CallBack (a carrier sign-in service that is
 * not served by a registry).
 */
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int code, String message, int status, T response, String seq);

    void onFailed(int code, int status, String message, String seq);
}
