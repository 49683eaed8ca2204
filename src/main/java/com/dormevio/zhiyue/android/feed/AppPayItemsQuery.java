/*
 * Background query for the third-party pay channels the app offers; its result reaches
 * AppPayItemsCallback through the callback that OrderPayController.loadPayItems attaches.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class AppPayItemsQuery extends AsyncQueryTask<List<AppPayItem>> {

 final OrderPayController controller;

 AppPayItemsQuery(OrderPayController controller) {
  this.controller = controller;
 }

 @Override
 protected void query(QueryResult state) throws Exception {
  // Whatever is stored in state.result is what the callback later receives as its result argument.
  state.result = ZhiyueApplication
    .getInstance()
    .getZhiyueModel()
    .getAppPay(CachedFetchTask.LoadPolicy.LOCAL_FIRST);
 }
}
