package com.microquation.linkedme.android.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * LinkedME's settings, kept in their own preferences: the phone brands and models that test links
 * (comma lists, a vendor key for each brand), and the last link such a phone opened.
 */
public class LinkConfig {

    private static LinkConfig instance;

    private final SharedPreferences preferences;

    private LinkConfig(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("linkedme_config", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static synchronized LinkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LinkConfig(context);
        }
        return instance;
    }

    public String getDebugBrands() {
        // Gives "" when nothing has been saved.
        return preferences.getString("debug_brands", "");
    }

    public String getDebugModels() {
        return preferences.getString("debug_models", "");
    }

    public String getVendorKeys() {
        return preferences.getString("vendor_keys", "");
    }

    public void saveSchemeUri(String uri) {
        // apply writes to disk later, but the value can be read from these preferences at once.
        preferences.edit().putString("scheme_uri", uri).apply();
    }
}
