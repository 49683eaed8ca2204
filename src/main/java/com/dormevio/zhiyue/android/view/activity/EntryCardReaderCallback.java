/*
 * Receives the result of entering card reader mode, either from the library or forwarded from a
 * failed connection. It reports status 0 as success and anything else as failure to the page on
 * the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;

class EntryCardReaderCallback implements OnEntryCardReaderModeCallback {
    final UnlockJsApi host;

    EntryCardReaderCallback(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    public void onEntryCardReaderModeCallback(int i, String s) {
        LogUtils.logDebug("UnlockJsApi", "prepareAuth  onEntryCardReaderModeCallback  status:" + i + "    message:" + s);
        if (i == 0) {
            this.host.activity.runOnUiThread(new CardReaderSuccessRunnable(this));
            LogUtils.logDebug("UnlockJsApi", "prepareAuth  SUCCESS");
            return;
        }
        this.host.activity.runOnUiThread(new CardReaderErrorRunnable(this));
        LogUtils.logErrorMessage("UnlockJsApi", "prepareAuth  ERROR status:" + i + "  message: " + s);
        // A non-blank library message is also shown as a toast; the page only receives the code
        // "1", not the text.
        if (StringUtils.isNotBlank(s)) {
            ToastUtils.showMessage(this.host.activity, s);
        }
    }
}
