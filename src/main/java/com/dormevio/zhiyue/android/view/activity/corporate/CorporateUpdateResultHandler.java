/*
 * Handles the result of saving the corporate home edit form. onBegin disables the save button, and
 * a failure toasts and re-enables it. A success toasts, sets RESULT_OK, resets the stored user
 * time and closes the edit activity.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class CorporateUpdateResultHandler implements AsyncQueryTask.AsyncLoadCallback {
  final CorporateHomeEditActivity activity;

  CorporateUpdateResultHandler(CorporateHomeEditActivity corporateHomeEditActivity) {
    this.activity = corporateHomeEditActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void handle(Exception exception, Object result, int loadingFlag) {
    handleUpdateResult(exception, (NormalResultCode) result, loadingFlag);
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void onBegin() {
    this.activity.saveButton.setEnabled(false);
  }

  public void handleUpdateResult(Exception e, NormalResultCode resultCode, int loadingFlag) {
    // A non-zero code counts as failure even without an exception; the toast then shows only the
    // action name and the failure text, with no message after it.
    if (e != null || resultCode == null || resultCode.getCode() != 0) {
      ToastUtils.showMessage(this.activity.getActivity(), this.activity.actionName + "失败" + (e != null ? e.getMessage() : ""));
      this.activity.saveButton.setEnabled(true);
      return;
    }
    ToastUtils.showMessage(this.activity.getActivity(), this.activity.actionName + "成功");
    this.activity.setResult(-1);
    // Stores 0 as the saved time for the current user id taken from the app model.
    ZhiyueApplication.getInstance().getAppSettings().saveUserTime(ZhiyueApplication.getInstance().getAppModel().getUserId(), 0L);
    this.activity.getActivity().finish();
  }
}
