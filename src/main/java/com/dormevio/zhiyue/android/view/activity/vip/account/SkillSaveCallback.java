package com.dormevio.zhiyue.android.view.activity.vip.account;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * A saved text (code 0, the text kept as the message) closes the editor; otherwise why not is shown.
 */
class SkillSaveCallback extends JsonHttpCallback<ActionMessage> {

    final WhatICanDoActivity activity;

    SkillSaveCallback(WhatICanDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<ActionMessage> parserResultBean() {
        return ActionMessage.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        ActionMessage result = response.isSuccessful() ? (ActionMessage) response.getData() : null;
        if (result != null && result.getCode() == 0) {
            activity.onSaved(result.getMessage());
        } else {
            ToastUtils.showMessage(activity, result != null ? result.getMessage() : response.getMessage());
        }
    }
}
