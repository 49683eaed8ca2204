/*
 * Handles the reply to switching the corporate home back to the personal style. onBegin disables
 * the switch button against repeat taps, and a failure toasts and re-enables it. A success toasts,
 * sets RESULT_OK and finishes the activity.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class SwitchPersonalResultHandler implements AsyncQueryTask.AsyncLoadCallback {
  final CorporateHomeActivity activity;

  SwitchPersonalResultHandler(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void handle(Exception exception, Object result, int loadingFlag) {
    handleSwitchResult(exception, (NormalResultCode) result, loadingFlag);
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void onBegin() {
    this.activity.switchButton.setEnabled(false);
  }

  public void handleSwitchResult(Exception e, NormalResultCode resultCode, int loadingFlag) {
    // Failure covers an exception, a null result or any non-zero code; the exception message is
    // appended only when there is one.
    if (e != null || resultCode == null || resultCode.getCode() != 0) {
      ToastUtils.showMessage(this.activity.getActivity(), "切换失败" + (e != null ? e.getMessage() : ""));
      this.activity.switchButton.setEnabled(true);
      return;
    }
    ToastUtils.showMessage(this.activity.getActivity(), "切换成功");
    this.activity.setResult(-1);
    this.activity.getActivity().finish();
  }
}
