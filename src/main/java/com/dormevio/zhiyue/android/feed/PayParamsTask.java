/*
 * Fetches the pay parameters for one channel off the main thread and decides the next step back on
 * the main thread. Channel 104 succeeds or fails right here, while 101 and 102 hand the returned
 * parameters to startAlipay or startWxPay. The loading indicator is shown in onPreExecute and
 * hidden when the result arrives.
 */
package com.dormevio.zhiyue.android.feed;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;

class PayParamsTask extends AsyncTask<Void, Void, OrderPayParams> {

 final String channel;
 final OrderPayController controller;

 PayParamsTask(OrderPayController controller, String channel) {
  this.controller = controller;
  this.channel = channel;
 }

 @Override
 protected OrderPayParams doInBackground(Void... params) {
  return queryPayParams(params);
 }

 @Override
 protected void onPostExecute(OrderPayParams result) {
  handlePayParams(result);
 }

 @Override
 protected void onPreExecute() {
  super.onPreExecute();
  controller.showLoading();
 }

 /**
  * payAmounts is non-null here because startPay returns before creating the task when it is null.
  * Any exception becomes null, which handlePayParams turns into a failure message.
  */
 protected OrderPayParams queryPayParams(Void... params) {
  try {
   return controller.zhiyueModel.payPay(
     controller.orderId,
     controller.ownerId,
     channel,
     controller.payAmounts.getAccountAmount(),
     controller.payAmounts.getPayAmount());
  } catch (Exception e) {
   return null;
  }
 }

 protected void handlePayParams(OrderPayParams result) {
  super.onPostExecute(result);
  controller.hideLoading();

  // webCb is updated before any listener call, so every message below carries the new value.
  if (result != null && result.getInfo() != null)
   controller.webCb = result.getInfo().getWebCb();

  // Channel 104 has no third-party step: a null result shows the unknown-error text, code 0 is
  // success, and any other code shows the server message.
  if (StringUtils.equals(channel, "104"))
   if (result == null) {
    if (controller.resultListener != null)
     controller.resultListener.showMessage(
       controller.activity.getString(R.string.error_unknown),
       controller.webCb);
   } else {
    if (result.getCode() != 0) {
     if (controller.resultListener != null)
      controller.resultListener.showMessage(result.getMessage(),
        controller.webCb);
    } else {
     if (controller.resultListener != null)
      controller.resultListener.onPaySuccess(controller.webCb);
    }
   }
  else {
   // For 101 and 102, a null result means the parameter request failed or threw.
   if (result == null) {
    if (controller.resultListener != null)
     controller.resultListener.showMessage("获取支付参数失败",
       controller.webCb);
   } else {
    // Code 0 with parameters launches the platform for the channel. A channel other than 101 or
    // 102 does nothing further, and the loading indicator is already hidden.
    switch (result.getCode()) {
    case 0:
     if (result.getQueryParams() == null) {
      if (controller.resultListener != null)
       controller.resultListener.showMessage("获取支付参数出现未知错误",
         controller.webCb);
     } else {
      if (StringUtils.equals("101", channel)) {
       // When actionRecorded is set, the shared track info's actionId becomes "13" for Alipay
       // before the event is sent; WeChat uses "12".
       if (controller.actionRecorded) {
        ZhiyueApplication.getInstance().getTrackInfo().actionId = "13";
        EventTracker.collectSparkle("1",
          ZhiyueApplication.getInstance().getTrackInfo().serialNum,
          ZhiyueApplication.getInstance().getTrackInfo().entranceId,
          ZhiyueApplication.getInstance().getTrackInfo().goodId,
          ZhiyueApplication.getInstance().getTrackInfo().actionId);
       }
       controller.startAlipay(null, result);
      } else if (StringUtils.equals("102",
        channel)) {
       if (controller.actionRecorded) {
        ZhiyueApplication.getInstance().getTrackInfo().actionId = "12";
        EventTracker.collectSparkle("1",
          ZhiyueApplication.getInstance().getTrackInfo().serialNum,
          ZhiyueApplication.getInstance().getTrackInfo().entranceId,
          ZhiyueApplication.getInstance().getTrackInfo().goodId,
          ZhiyueApplication.getInstance().getTrackInfo().actionId);
       }
       controller.startWxPay(controller.orderId, result);
      }
     }
     break;
    // Any non-zero code shows the server's message and launches nothing.
    default:
     if (controller.resultListener != null)
      controller.resultListener.showMessage(result.getMessage(),
        controller.webCb);
     break;
    }
   }
  }
 }

}
