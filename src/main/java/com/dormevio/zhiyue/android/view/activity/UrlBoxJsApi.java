/*
 * Serves the page's urlBox API by opening the first parameter in a full-screen web view activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;

public class UrlBoxJsApi extends JsApiBase {
    static int typeId = 1;
    Activity activity;

    public UrlBoxJsApi(Activity act) {
        super("urlBox", typeId);
        this.activity = act;
    }

    public String getUrl() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String url = getUrl();
        if (!StringUtils.isBlank(url) && url.startsWith("http")) {
            FullscreenWebviewActivity.start(this.activity, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean needLoginIn() {
        return false;
    }
}
