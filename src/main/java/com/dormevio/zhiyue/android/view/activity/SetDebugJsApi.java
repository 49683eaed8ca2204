/*
 * Handles the "setDebug" JS call, whose single parameter is read without its query part. Log
 * saving turns on only when that value equals "1"; any other value, including a blank or missing
 * one, turns it off.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class SetDebugJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 1;

    public SetDebugJsApi(Activity activity) {
        super("setDebug", paramCount);
        this.activity = activity;
    }

    public String getStatus() {
        return getParamWithoutQuery(0);
    }

    @Override
    public void execute2() {
        LogUtils.logDebug("UnlockJsApi", "doJsApi  Status:" + getStatus());
        if (StringUtils.isNotBlank(getStatus()) && "1".equals(getStatus())) {
            LogUtils.setSaveLogEnabled(true);
        } else {
            LogUtils.setSaveLogEnabled(false);
        }
    }
}
