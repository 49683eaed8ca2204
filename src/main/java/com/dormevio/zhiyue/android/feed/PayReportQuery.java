/*
 * Background query that sends the order id, owner id, status and report type to the server's
 * pay-result report. reportPayResult pairs it with a PayReportCallback built with the same
 * reportType.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/** 交易上报 */
class PayReportQuery extends AsyncQueryTask<VoActionResult> {

 final String status;
 final String reportType;
 final OrderPayController controller;

 PayReportQuery(OrderPayController controller, String status, String reportType) {
  this.controller = controller;
  this.status = status;
  this.reportType = reportType;
 }

 @Override
 protected void query(
   final com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.QueryResult state)
   throws Exception {
  // status and reportType are forwarded in the order received; reportSuccess and reportFailure
  // pass the channel code as status and "1" or "-1" as reportType.
  state.result = ZhiyueApplication.getInstance().getZhiyueModel().payReportPayResult(
    this. controller.orderId, controller.ownerId,
    this.status,
    this.reportType);
 }
}
