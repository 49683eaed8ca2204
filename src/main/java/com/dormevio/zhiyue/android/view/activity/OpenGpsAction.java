/*
 * Action named openGps that starts the system location-source settings screen from the held
 * activity. It expects no result, so onActivityResult does nothing.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

public class OpenGpsAction extends JsApiBase {
    static int actionType = 0;
    Activity activity;

    public OpenGpsAction(Activity activity) {
        super("openGps", actionType);
        this.activity = activity;
    }

    @Override
    public void execute2() {
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
