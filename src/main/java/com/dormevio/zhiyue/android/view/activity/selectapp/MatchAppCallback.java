/*
 * Turns the outcome of a MatchAppQuery into a call on the owning AutomateHelper's
 * AutomateCallback. When that callback is null, the outcome is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class MatchAppCallback implements AsyncQueryTask.AsyncLoadCallback {
    final AutomateHelper helper;

    MatchAppCallback(AutomateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(final Exception e, final Object result, int what) {
        // The result is cast without a check, and the what code is passed along but never used.
        handleResult(e, (MatchAppResult) result, what);
    }

    public void handleResult(Exception e, MatchAppResult result, int what) {
        if (helper.callback != null) {
            LogUtils.logDebug("SelectAppAutomateHelp", "asyncGetMatchApp handle");
            // Success needs all three conditions: no exception, a result, and a result code of 0.
            // A result with any other code counts as a failure.
            if (e == null && result != null && result.getResult() == 0) {
                LogUtils.logDebug("SelectAppAutomateHelp", "asyncGetMatchApp handle callback.onSuccess");
                helper.callback.onSuccess(result);
            } else {
                // The message falls back to a fixed text when there is no result. It is only
                // logged, because the caller receives an empty failure message in this branch.
                String msg = result == null ? " result is null  " : result.getMessage();
                LogUtils.logErrorWithTrace("SelectAppAutomateHelp", "asyncGetMatchApp getMatchApp error " + msg, e);
                LogUtils.logDebug("SelectAppAutomateHelp", "asyncGetMatchApp handle callback.onFailed");
                helper.callback.onFailed("");
            }
        }
    }
}
