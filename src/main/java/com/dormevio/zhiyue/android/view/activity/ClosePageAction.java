/*
 * A JavaScript-callable action registered under the name closePage with action type 0. When it
 * runs, it closes the hosting activity. A FixNavActivity is the one exception and is left open.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

/**
 * Handle the action to be called by js.
 */
public class ClosePageAction extends JsApiBase {

    static int actionType = 0;
    Activity activity;

    public ClosePageAction(Activity activity) {
        super("closePage", actionType);
        this.activity = activity;
    }
    @Override
    public void execute2() {
        if (!(activity instanceof FixNavActivity)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
