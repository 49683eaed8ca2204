package com.dormevio.zhiyue.android.utils;

/**
 * Names of the folders under the app's base directory.
 */
public class StorageConstants {
    public static final String PRIMARY_DIR_NAME = "data";
    public static final String SECONDARY_DIR_NAME = "temp";
}
