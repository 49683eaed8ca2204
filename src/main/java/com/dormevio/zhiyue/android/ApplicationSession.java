package com.dormevio.zhiyue.android;

import android.app.Activity;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The session of a city app that the portal runs inside the application (ZhiyueApplication
 * getSession): the app's model and the screen that it runs in. Terminating it drops what the model
 * keeps of the session's user; finishing it closes its screen.
 */
public class ApplicationSession {

    private final ZhiyueModel zhiyueModel;
    private final Activity activity;

    public ApplicationSession(ZhiyueModel zhiyueModel, Activity activity) {
        this.zhiyueModel = zhiyueModel;
        this.activity = activity;
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    public void onTerminate() {
        // Only the model's user data is dropped. The screen stays open until finish is called.
        zhiyueModel.clearUserCache();
    }

    public void finish() {
        // Closes only the screen the session was made with.
        activity.finish();
    }
}
