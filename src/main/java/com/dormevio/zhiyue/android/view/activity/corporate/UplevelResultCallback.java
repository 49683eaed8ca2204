/*
 * Handles the reply to UplevelTask's upgrade request. handle casts the untyped result to
 * NormalResultCode and passes it to onUplevelResult, which acts on the result code.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class UplevelResultCallback implements AsyncQueryTask.AsyncLoadCallback {
    final CorporateOrPersonalActivity activity;

    UplevelResultCallback(CorporateOrPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void  handle(Exception ex, Object o,int i){onUplevelResult(ex, (NormalResultCode) o,i);};

    @Override
    public void onBegin() {
    }

    public void onUplevelResult(Exception ex, NormalResultCode result, int loadcount) {
        if (ex == null && result != null) {
            // Code 0 records a success event, sets activity result 10081 and closes the activity.
            // Code 1 opens the corporate home editor for result with request code 10086. Any other
            // code shows the server message if it is not blank, and otherwise does nothing.
            if (result.getResult() == 0) {
                activity.trackEvent(ClickTracker.ArticleSourceTypes.SUCCESS);
                activity.setResult(10081);
                activity.finish();
            } else if (result.getResult() == 1) {
                CorporateHomeEditActivity.startForResult(activity.getActivity(), 10086,
                        activity.zhiyueModel.getUserId());
            } else if (StringUtils.isNotBlank(result.getMessage())) {
                ToastUtils.showMessage(activity.getActivity(), result.getMessage());
            }
        } else {
            // Reached on an exception or a null result, so ex may be null here. The error is
            // logged and a fixed upgrade-failed toast is shown.
            LogUtils.logErrorWithTrace("CorporateOrPersonalActivity", "uplevelCorporate error ",
                    ex);
            ToastUtils.showMessage(activity.getActivity(), "升级中失败！");
        }
    }
}
