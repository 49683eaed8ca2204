/*
 * Handles the page's goBack call by finishing the hosting activity, unless that activity is a
 * FixNavActivity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

/**
 * 关闭当前页面（FixNavActivity 除外）
 */
public class GoBackAction extends JsApiBase {

    static int apiId = 0;
    Activity activity;

    public GoBackAction(Activity activity) {
        super("goBack", apiId);
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void execute2() {
        // FixNavActivity and its subclasses are left open, so goBack does nothing there.
        if (!(activity instanceof FixNavActivity)) {
            activity.finish();
        }
    }
}
