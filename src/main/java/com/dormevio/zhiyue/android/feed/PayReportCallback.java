/*
 * Handles the server's answer to a pay-result report. It updates the controller's webCb from the
 * response and calls onPaySuccess only for a success report the server accepted. Otherwise it
 * shows the exception, the server message or the unknown-error text.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/** 交易上报 */
class PayReportCallback implements AsyncQueryTask.AsyncLoadCallback {

 final String reportType;
 final OrderPayController controller;

 PayReportCallback(OrderPayController controller, String reportType) {
  this.controller = controller;
  this.reportType = reportType;
 }

 @Override
 public void handle(Exception ex, Object result, int position) {
  handleReportResult(ex, (PayReportRespMeta) result, position);
 }

 @Override
 public void onBegin() {
  controller.showLoading();
 }

 public void handleReportResult(Exception ex, PayReportRespMeta result,
   int position) {
  controller.hideLoading();

  // Read before the branches so that onPaySuccess and every message use the server's latest
  // callback value.
  if (result != null && result.getData() != null) {
   controller.webCb = result.getData().getWebCb();
  }

  // Server codes "0" and "1" both count as accepted.
  if (ex == null
    && result != null
    && (StringUtils.equals(result.getCode(), "0") || StringUtils
      .equals(result.getCode(), "1"))) {
   // Only reportType "1", the value reportSuccess sends, reaches onPaySuccess. An accepted failure
   // report ("-1") shows nothing here, because reportFailure has already shown its message.
   if (StringUtils.equals(reportType, "1")) {
    if (controller.resultListener != null)
     controller.resultListener.onPaySuccess(controller.webCb);
   }
  } else if (ex != null) {
   if (controller.resultListener != null)
    controller.resultListener.showMessage(ex.getMessage(),
      controller.webCb);
  } else if (result != null) {
   if (controller.resultListener != null)
    controller.resultListener.showMessage(result.getMessage(),
      this.controller.webCb);
  } else {
   // Reached only when both the exception and the result are null.
   if (controller.resultListener != null)
    controller.resultListener.showMessage(
      controller.activity.getString(R.string.error_unknown),
      controller.webCb);
  }
 }

}
