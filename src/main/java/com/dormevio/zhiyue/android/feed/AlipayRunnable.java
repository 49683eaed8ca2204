/*
 * Runs the blocking Alipay pay call on a worker thread and hands the raw result string to the
 * controller's handler as message 1, which PayResultHandler decodes.
 */
package com.dormevio.zhiyue.android.feed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {

 final OrderPayController controller;
 final String orderInfo;

 AlipayRunnable(OrderPayController controller, String orderInfo) {
  this.controller = controller;
  this.orderInfo = orderInfo;
 }

 @Override
 public void run() {
  // 构造PayTask 对象
  PayTask payTask = new PayTask(this.controller.activity);
  // 调用支付接口
  String result = payTask.pay(orderInfo, false);

  // The what value 1 is the only case PayResultHandler acts on, and the result string travels in
  // obj.
  Message msg = new Message();
  msg.what = 1;
  msg.obj = result;
  controller.mHandler.sendMessage(msg);
 }
}
