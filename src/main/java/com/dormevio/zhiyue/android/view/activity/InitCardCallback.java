/*
 * Receives the result of the card library's full card initialisation for UnlockJsApi. State 0
 * sends message 1 to the shared handler, and UnlockJsApiHandler turns that into an addCard call.
 * Any other state is logged, reported to the page on the UI thread through InitCardErrorRunnable,
 * and shown as a toast when the message is not blank.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.brarolia.library.api.OnInitCardCallback;

class InitCardCallback implements OnInitCardCallback {

    final UnlockJsApi jsApi;

    InitCardCallback(UnlockJsApi jsApi) {
        this.jsApi = jsApi;
    }

    @Override
    public void onInitCardCallback(int state, final String msg) {
        if (state == 0) {
            LogUtils.logDebug("UnlockJsApi", "initCard  SUCCESS");
            jsApi.handler.sendEmptyMessage(1);
        } else {
            LogUtils.logErrorMessage("UnlockJsApi", "initCard  ERROR status:" + state + "  message: " + msg);
            jsApi.activity.runOnUiThread(new InitCardErrorRunnable(this, state, msg));
            if (StringUtils.isNotBlank(msg)) {
                ToastUtils.showMessage(jsApi.activity, msg);
            }
        }
    }
}
