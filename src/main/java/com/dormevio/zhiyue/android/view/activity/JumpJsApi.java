/*
 * JS API "jump". Its first argument is a link action, its second the target, and any further
 * arguments go to AdLinkOpener as extras. When the action is "url", the target is decoded again as
 * UTF-8 on top of the decoding parseArgs already did. Calls with an empty action or target are
 * ignored, and any exception is logged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JumpJsApi extends JsApiBase {
    /**
     * Two required arguments, so the call string needs at least three '/'-separated segments.
     */
    static int argCount = 2;
    Activity activity;

    public JumpJsApi(Activity activity) {
        super("jump", argCount);
        this.activity = activity;
    }

    public String getAction() {
        return getParam(0);
    }

    public String getUrl() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        try {
            String action = getAction();
            String url = getUrl();
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(url)) {
                if ("url".equals(action)) {
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (getParamCount() > argCount) {
                    List<String> arrayList = new ArrayList<>();
                    // Example: jump/topic/42/a/b gives action "topic", target "42" and extras
                    // ["a","b"].
                    for (int i = argCount; i < getParamCount(); i++) {
                        arrayList.add(getParam(i));
                    }
                    AdLinkOpener.open(this.activity, new LinkBvo(action, url, arrayList));
                } else {
                    AdLinkOpener.open(this.activity, new LinkBvo(action, url));
                }
            }
        } catch (Exception e3) {
            LogUtils.logErrorWithTrace("JumpJsApi", "doJsApi error ", e3);
        }
    }

}
