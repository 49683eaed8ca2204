/*
 * Handles the server reply to a corporate authentication submission made from the JS bridge's
 * dialog. On success it swaps the dialog to its success panel if the dialog is still showing, then
 * sends a view log. On failure it logs, toasts the submit-fail text and restores the submit view's
 * background. The dialog and its panels are passed in at construction.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class GotoAuthResultHandler implements AsyncQueryTask.AsyncLoadCallback {
  final CorporateAuthJsApi jsApi;

  final Dialog dialog;

  final RelativeLayout loadingLayout;

  final RelativeLayout contentLayout;

  final RelativeLayout successLayout;

  final TextView submitView;

  GotoAuthResultHandler(CorporateAuthJsApi corporateAuthJsApi, Dialog dialog, TextView textView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3) {
    this.jsApi = corporateAuthJsApi;
    this.dialog = dialog;
    this.submitView = textView;
    this.loadingLayout = relativeLayout;
    this.contentLayout = relativeLayout2;
    this.successLayout = relativeLayout3;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void handle(Exception exception, Object result, int loadingFlag) {
    handleResult(exception, (NormalResultCode) result, loadingFlag);
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback
  public void onBegin() {
  }

  public void handleResult(Exception e, NormalResultCode resultCode, int loadingFlag) {
    try {
      // Success needs no exception, a non-null result and code 0.
      if (e == null && resultCode != null && resultCode.getCode() == 0) {
        if (this.dialog != null && this.dialog.isShowing()) {
          // INVISIBLE keeps the content panel's space in the layout while the success panel is
          // shown.
          this.contentLayout.setVisibility(View.INVISIBLE);
          this.loadingLayout.setVisibility(View.GONE);
          this.successLayout.setVisibility(View.VISIBLE);
        }
        // The view log is sent even when the dialog has already been dismissed.
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.CORPORATE, ClickTracker.ViewSourceTypes.AUTHENTICATE, "", ClickTracker.ArticleSourceTypes.SUCCESS, "", "", "");
        return;
      }
      LogUtils.logErrorMessage("CorporateAuthJsApi", "gotoCorporateAuth error : " + (e != null ? e.getMessage() : "") + "    message : " + (resultCode != null ? resultCode.getMessage() : ""));
      ToastUtils.showMessage(this.jsApi.activity, this.jsApi.activity.getString(R.string.submit_fail) + (e != null ? e.getMessage() : ""));
      // UI changes are skipped once the dialog is no longer showing, so a late reply touches no
      // dismissed views.
      if (this.dialog != null && this.dialog.isShowing()) {
        this.submitView.setBackgroundResource(R.drawable.shape_43a3fc_4);
        this.loadingLayout.setVisibility(View.GONE);
      }
    } catch (Exception e2) {
      // Errors raised while handling are logged with their trace here and not rethrown.
      LogUtils.logErrorWithTrace("CorporateAuthJsApi", "gotoCorporateAuth handle error ", e2);
    }
  }
}
