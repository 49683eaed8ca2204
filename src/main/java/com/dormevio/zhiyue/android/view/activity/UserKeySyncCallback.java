/*
 * Reports the result of syncing user keys from the lock library to the page on the UI thread. Any
 * syncResponse counts as success regardless of its code, and syncFailed counts as failure.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.brarolia.library.api.OnSyncUserKeysCallback;

class UserKeySyncCallback implements OnSyncUserKeysCallback {
    final UnlockJsApi host;

    UserKeySyncCallback(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    public void syncResponse(int i, String s) {
        LogUtils.logDebug("UnlockJsApi", "syncUserKeys  syncResponse i : " + i + "    s : " + s);
        // The response code is only logged; the page receives "1" even for non-zero values.
        this.host.activity.runOnUiThread(new SyncSuccessRunnable(this));
    }

    @Override
    public void syncFailed(Throwable throwable) {
        LogUtils.logErrorWithTrace("UnlockJsApi", "syncUserKeys syncFailed ", throwable);
        this.host.activity.runOnUiThread(new SyncFailRunnable(this));
    }
}
