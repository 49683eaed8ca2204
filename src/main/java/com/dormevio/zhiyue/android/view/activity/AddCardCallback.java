/*
 * Receives the result of a card-add request from the lock library, logs it, and reports the
 * outcome to the page on the UI thread. A non-blank error message is also shown as a toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.brarolia.library.api.OnAddCardCallback;

class AddCardCallback implements OnAddCardCallback {
    final UnlockJsApi host;

    AddCardCallback(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    public void onAddCardCallback(int i, String s) {
        // Status 0 counts as success. Any other value takes the error path and forwards its status
        // and message.
        if (i == 0) {
            LogUtils.logDebug("UnlockJsApi", "addCard  SUCCESS");
            this.host.activity.runOnUiThread(new AddCardSuccessRunnable(this));
            return;
        }
        LogUtils.logErrorMessage("UnlockJsApi", "addCard  ERROR status:" + i + "  message: " + s);
        this.host.activity.runOnUiThread(new AddCardErrorRunnable(this, i, s));
        if (StringUtils.isNotBlank(s)) {
            ToastUtils.showMessage(this.host.activity, s);
        }
    }
}
