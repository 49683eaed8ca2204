package com.dormevio.zhiyue.android.utils;

/**
 * Names of the folders under the app's base directory: what is saved (a cache clear keeps it) and
 * what is temporary.
 */
public class StorageConstants {
    /**
     * These are folder names, not paths; both sit under the app's base directory.
     */
    public static final String PRIMARY_DIR_NAME = "saved";
    public static final String SECONDARY_DIR_NAME = "temp";
}
