/*
 * Receives the pay-channel list loaded by AppPayItemsQuery and wraps the load in the controller's
 * loading indicator. It shows a message on an error or an empty list, then forwards the list to
 * the listener.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class AppPayItemsCallback implements AsyncQueryTask.AsyncLoadCallback {

 final OrderPayController.PayItemsListener listener;
 final OrderPayController controller;

 AppPayItemsCallback(OrderPayController controller, OrderPayController.PayItemsListener listener) {
  this.controller = controller;
  this.listener = listener;
 }

 @Override
 public void handle(Exception ex, Object result, int position) {
  handleResult(ex, (List<AppPayItem>) result, position);
 }

 @Override
 public void onBegin() {
  controller.showLoading();
 }

 public void handleResult(Exception ex, List<AppPayItem> result,
  int position) {
  controller.hideLoading();
  // An exception shows its own message; otherwise a null or empty list shows the generic
  // fetch-failure text.
  if (ex != null)
   ToastUtils.showMessage(controller.activity, ex.getMessage());
  else if (result == null || result.size() <= 0)
   ToastUtils.showToastRes(controller.activity, R.string.get_fail);
  // The listener is called on success and failure alike, so it may receive null or an empty list.
  if (listener != null)
   listener.onPayItems(result);
 }
}
