package com.microquation.linkedme.android;

/**
 * The LinkedME key of the app that links hand on to another app. This app is given none, so the
 * loopback server opens links of this app only.
 */
public class LinkedMeApp {

    /**
     * Built when the class loads, so getInstance needs no lock.
     */
    private static final LinkedMeApp INSTANCE = new LinkedMeApp();

    private final String appKey = "";

    public static LinkedMeApp getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }
}
