/*
 * Handles the answer to the save request sent by JiaoYouInfoActivity's save button: a body with
 * code 0 toasts the saved notice and finishes the editor, anything else toasts a reason and leaves
 * it open for another try.
 */
package com.dormevio.zhiyue.android.view.activity.jiaoyou;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * A saved profile (code 0) closes the editor with a notice; otherwise why not is shown.
 */
class DatingSaveCallback extends JsonHttpCallback<ActionMessage> {

    final JiaoYouInfoActivity activity;

    DatingSaveCallback(JiaoYouInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<ActionMessage> parserResultBean() {
        return ActionMessage.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // A non-successful HTTP answer is treated like a missing body, so it falls to the else
        // branch.
        ActionMessage result = response.isSuccessful() ? (ActionMessage) response.getData() : null;
        if (result != null && result.getCode() == 0) {
            ToastUtils.showMessage(activity, activity.getString(R.string.service_saved));
            activity.finish();
        } else {
            // With a parsed body its own message is shown, for example for a code 1; with none,
            // the HTTP response's message is shown instead.
            ToastUtils.showMessage(activity, result != null ? result.getMessage() : response.getMessage());
        }
    }
}
