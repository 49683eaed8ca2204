/*
 * Action named newPage that opens the URL in parameter 0 in either a fullscreen web view or the
 * simple browser. If the caller is a fullscreen activity, it is finished so the new page replaces
 * it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;

public class NewPageAction extends JsApiBase {
    static int actionType = 1;
    Activity activity;

    public NewPageAction(Activity activity) {
        super("newPage", actionType);
        this.activity = activity;
    }

    public String getUrl() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String url = getUrl();
        if (StringUtils.isNotBlank(url)) {
            // Only view=3p is matched case-insensitively, so VIEW=3P goes fullscreen but VIEW=3L
            // does not.
            if (url.toLowerCase().contains("view=3p") || url.contains("view=3l")) {
                FullscreenWebviewActivity.startWithUrl(this.activity, url);
            } else {
                SimpleBorwser.start(this.activity, "", url);
            }
            if (this.activity instanceof FullscreenWebviewActivity) {
                this.activity.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
