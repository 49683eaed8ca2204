/*
 * Background query for the account-payment info of the controller's order and owner; its
 * PayInfoMeta result goes to the PayInfoCallback that loadPayInfo attaches.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/** 交易支付信息查询 */
class PayInfoQuery extends AsyncQueryTask<PayInfoMeta> {
 final OrderPayController controller;

 PayInfoQuery(OrderPayController controller) {
  this.controller = controller;
 }

 @Override
 protected void query(QueryResult state) throws Exception {
  // orderId and ownerId are read when the query runs, not when it is built.
  state.result = ZhiyueApplication.getInstance().getZhiyueModel()
    .payPayInfo(controller.orderId, controller.ownerId);
 }
}
