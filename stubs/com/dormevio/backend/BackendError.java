/*
 * Part of the backend stand-in (see BackendServer): a request that the backend refuses with an HTTP
 * status (an unknown path, a missing session where one is needed).
 */
package com.dormevio.backend;

public class BackendError extends Exception {
    final int status;

    public BackendError(int status, String message) {
        super(message);
        this.status = status;
    }
}
