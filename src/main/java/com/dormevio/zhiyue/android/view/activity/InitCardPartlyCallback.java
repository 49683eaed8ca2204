/*
 * Receives the result of a one-sector card initialisation for UnlockJsApi and follows the same
 * path as InitCardCallback. State 0 sends message 1, so the handler calls addCard next. Other
 * states are logged, reported to the page on the UI thread through InitCardPartlyErrorRunnable,
 * and toasted when the message is not blank.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.brarolia.library.api.OnInitCardCallback;

class InitCardPartlyCallback implements OnInitCardCallback {

    final UnlockJsApi jsApi;

    InitCardPartlyCallback(UnlockJsApi jsApi) {
        this.jsApi = jsApi;
    }

    @Override
    public void onInitCardCallback(int state, final String msg) {
        if (state == 0) {
            LogUtils.logDebug("UnlockJsApi", "initCardPartly  SUCCESS");
            jsApi.handler.sendEmptyMessage(1);
        } else {
            LogUtils.logErrorMessage("UnlockJsApi", "initCardPartly  ERROR status:" + state + "  message: " + msg);
            jsApi.activity.runOnUiThread(new InitCardPartlyErrorRunnable(this, state, msg));
            if (StringUtils.isNotBlank(msg)) {
                ToastUtils.showMessage(jsApi.activity, msg);
            }
        }
    }
}
