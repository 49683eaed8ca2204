/*
 * Finishes the access-info reload started by UnlockJsApi.reloadAsInfo. handle casts the result to
 * VoAsInfo for applyAsInfo, which logs a failure when there is an error or no result. Otherwise it
 * stores the info on the current user and re-syncs keys with its account id and token.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ReloadAsInfoCallback implements AsyncQueryTask.AsyncLoadCallback {

    final UnlockJsApi jsApi;
    
    ReloadAsInfoCallback(UnlockJsApi jsApi) {
        this.jsApi = jsApi;
    }

    @Override
    public void handle(Exception error, Object result, int statusCode) {
    	applyAsInfo(error, (VoAsInfo) result, statusCode);
    }

    @Override
    public void onBegin() {
    }
    
    public void applyAsInfo(Exception error, VoAsInfo asInfo, int statusCode) {
    	if (error != null || asInfo == null) {
    		LogUtils.logErrorWithTrace("UnlockJsApi", "reloadAsInfo error ", error);
    	} else {
    		LogUtils.logDebug("UnlockJsApi", "reloadAsInfo succeed ");
    		jsApi.app.getZhiyueModel().getUser().setAsInfo(asInfo);
    		if (jsApi.edenApi != null) {
    			// No callback is passed, so the result of this sync never reaches the page.
    			jsApi.edenApi.syncUserKeys(asInfo.getAccId(), asInfo.getToken(), null);
    		}
    	}
    }
}
