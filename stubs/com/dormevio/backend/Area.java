/*
 * Part of the backend stand-in (see BackendServer): one area of the app's API, which registers
 * its actions with the Router.
 */
package com.dormevio.backend;

public interface Area {
    void register(Router router);
}
