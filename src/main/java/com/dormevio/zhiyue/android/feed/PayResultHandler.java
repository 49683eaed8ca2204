/*
 * Runs on the controller's Looper and turns the raw Alipay result string posted by AlipayRunnable
 * into a report. Status 9000 reports success for channel 101, and any other status reports failure
 * with that status as the code.
 */
package com.dormevio.zhiyue.android.feed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.utils.PayUtils;

class PayResultHandler extends Handler {

 final OrderPayController controller;

 PayResultHandler(OrderPayController controller) {
  this.controller = controller;
 }

 @Override
 public void handleMessage(Message msg) {
  // Only what == 1 is handled, and other messages are dropped.
  switch (msg.what) {
  case 1:
   PayUtils.AlipayResult payResult = new PayUtils.AlipayResult(
     (String) msg.obj);
   payResult.getResult();

   // Example: status 6001 goes to reportFailure, which picks the Alipay cancel message.
   String resultStatus = payResult.getResultStatus();
   // resultStatus 为“9000”代表支付成功
   if (TextUtils.equals(resultStatus, "9000"))
    controller.reportSuccess("101");
   else
    controller.reportFailure(resultStatus,
      "101");

   break;
  default:
   break;
  }
 }
}
