package com.brarolia.library.config;

/**
 * The library's settings.
 */
public class LibraryConfig {

    /** Logs each command and the lock's answers. */
    public static boolean DEBUG = false;

    /** The key server's address, up to and including the last "/"; the app sets it. */
    public static String SERVER_URL = "";
}
