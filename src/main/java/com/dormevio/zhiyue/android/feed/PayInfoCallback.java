/*
 * Handles the account-payment info query. On server code "0" with data, it replaces the
 * controller's payAmounts, which startPay and PayParamsTask later read; on error it shows the
 * exception or server message. In every case it then hands the current payAmounts to the listener.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/** 交易支付信息查询 */
class PayInfoCallback implements AsyncQueryTask.AsyncLoadCallback {

 final OrderPayController controller;
 final OrderPayController.PayInfoListener listener;

 PayInfoCallback(OrderPayController controller, OrderPayController.PayInfoListener listener) {
  this.controller = controller;
  this.listener = listener;
 }

 @Override
 public void handle(Exception ex, Object result, int position) {
  handlePayInfo(ex, (PayInfoMeta) result, position);
 }

 @Override
 public void onBegin() {
  controller.showLoading();
 }

 public void handlePayInfo(Exception ex, PayInfoMeta result,
  int position) {
  controller.hideLoading();

  // A null result with no exception falls through every branch and shows nothing.
  if (ex == null && result != null
    && StringUtils.equals(result.getCode(), "0")) {

   if (result.getData() != null) {
    controller.payAmounts = result.getData();
   }

  } else if (ex != null) {
   if (controller.resultListener != null)
    controller.resultListener
      .showMessage(ex.getMessage(),controller. webCb);
  } else if (result != null
    && !StringUtils.equals(result.getCode(), "0")) {
   if (controller.resultListener != null)
    controller.resultListener.showMessage(result.getMessage(),
      this.controller.webCb);
  }

  // After a failure this is the earlier payAmounts, which may be null; in that case startPay does
  // nothing.
  if (listener != null)
   listener.onPayInfo(controller.payAmounts);
 }

}
