/*
 * Opens one private SharedPreferences file by name in the constructor and exposes typed reads and
 * writes over it. Reads return the caller's default when the key is absent; the put methods use
 * apply, and remove uses commit.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file with typed getters and setters; every write is applied at once.
 */
public class BasePreferences {

    /**
     * Protected so subclasses can read or edit the file directly.
     */
    protected final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // An absent key reads as "".
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, with no result.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * True when the key was there and is gone now.
     */
    public boolean remove(String key) {
        if (!preferences.contains(key)) {
            // An absent key returns false without opening an editor.
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().remove(key).commit();
    }

    public void removeValue(String key) {
        // Same as remove but drops its result.
        remove(key);
    }
}
