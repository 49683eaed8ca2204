/*
 * Writes and reads single values in one private preferences file. put picks the typed editor call
 * from the value's runtime class, and get picks the getter from the default's class. apply changes
 * the in-memory copy at once, so a get right after a put already sees the new value, while the
 * disk write finishes later.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings and cached carrier answers. A value is read as the type of its default
 * (String, Integer, Long, Boolean or Float).
 */
public class SpUtils {
    /**
     * Every key of put and get lives under this one file name, so renaming it leaves all stored
     * values unread.
     */
    private static final String FILE_NAME = "shanyan_share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text. A null value makes
            // the editor remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        // The getter must match the stored type. A value put as Long 5 read with the default 0 (an
        // Integer) makes the preferences throw ClassCastException, so 0L must be passed.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type, such as a Double, fails this String cast.
        return sp.getString(key, (String) defaultValue);
    }
}
