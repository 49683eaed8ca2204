package com.brarolia.library.http.callback;

/**
 * The answer of a key server request, on the main thread: the parsed answer, or the failure
 * (no connection, an HTTP error or an answer that does not parse).
 */
public interface HttpCallback<T> {

    /**
     * Runs on the main thread, so an implementation may touch views directly.
     */
    void onSuccess(T resp);

    void onFailure(Throwable t);
}
