/*
 * Handles the HTTP reply to DatingJsApi's datingUser request. On a successful response with parsed
 * data it opens JiaoYouMainActivity on the JS API's activity, passing the app's jiaoyou clip,
 * which may be null, and the bean's data.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.jiaoyou.JiaoYouPersonalBean;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouMainActivity;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class DatingResponseCallback extends JsonHttpCallback {
    final DatingJsApi datingJsApi;
    final ZhiyueModel zhiyueModel;

    DatingResponseCallback(DatingJsApi datingJsApi, ZhiyueModel zhiyueModel) {
        this.datingJsApi = datingJsApi;
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse httpResponse) throws IOException {
        // The base class's handling runs first, before the result is inspected.
        super.onResponse(httpResponse);
        if (httpResponse.isSuccessful()) {
            // getData is cast to JiaoYouPersonalBean, the class that parserResultBean names; a
            // failed response or null data opens nothing.
            JiaoYouPersonalBean DatingBean = (JiaoYouPersonalBean) httpResponse.getData();
            if (DatingBean != null) {
                // A missing clip list gives a null clip, which is passed on unchanged.
                ClipMeta jiaoYouClip = zhiyueModel.getAppClips() == null ? null : zhiyueModel.getAppClips().getJiaoYouClip();
                JiaoYouMainActivity.start(datingJsApi.activity, jiaoYouClip, DatingBean.getData());
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return JiaoYouPersonalBean.class;
    }
    
}
