/*
 * Handles the answer to the profile request that JiaoYouInfoActivity sends while making its views.
 * A profile with data is passed to the activity's fillForm.
 */
package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import com.dormevio.zhiyue.android.model.meta.jiaoyou.JiaoYouPersonalBean;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * The user's saved dating profile fills the form; without one the form stays empty.
 */
class DatingProfileCallback extends JsonHttpCallback<JiaoYouPersonalBean> {

    /**
     * The editor that sent the request; its fields receive the answer.
     */
    final JiaoYouInfoActivity activity;

    DatingProfileCallback(JiaoYouInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<JiaoYouPersonalBean> parserResultBean() {
        return JiaoYouPersonalBean.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // A failed HTTP answer counts as no profile; getData is cast to the class that
        // parserResultBean names.
        JiaoYouPersonalBean profile = response.isSuccessful() ? (JiaoYouPersonalBean) response.getData() : null;
        // Nothing is filled when the body or its data is null, or while the editor is finishing,
        // so a late answer does not write into a closing screen.
        if (profile != null && profile.getData() != null && !activity.isFinishing()) {
            activity.fillForm(profile.getData());
        }
    }
}
