package com.dormevio.zhiyue.android;

import android.app.Application;

/**
 * The application: one instance per process, reachable from anywhere through getInstance().
 */
public class ZhiyueApplication extends Application {
    private static ZhiyueApplication instance;

    public static ZhiyueApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
