/*
 * Part of the backend stand-in (see BackendServer): one endpoint. Its result is written as JSON
 * (a String or byte[] is written as it is); a BackendError becomes an error status.
 */
package com.dormevio.backend;

public interface Action {
    Object handle(Request request) throws BackendError;
}
