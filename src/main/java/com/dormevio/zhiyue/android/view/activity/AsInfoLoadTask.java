/*
 * Reloads the VoAsInfo record through the application's model in the task's background query and
 * stores it as the result for the callback set by the caller.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class AsInfoLoadTask extends AsyncQueryTask<VoAsInfo> {
    final UnlockJsApi host;

    AsInfoLoadTask(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    protected void query(AsyncQueryTask<VoAsInfo>.QueryResult result) throws Exception {
        result.result = this.host.app.getZhiyueModel().reloadAsInfo();
    }
}
