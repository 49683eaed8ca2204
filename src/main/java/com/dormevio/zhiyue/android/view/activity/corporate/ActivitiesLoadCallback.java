/*
 * Applies the result of an activities query to the LocationHelper's list and header. handle casts
 * the untyped result to ItemTypeMetas and passes it to onActivitiesLoaded. That method first ends
 * any running pull-to-refresh, then routes the items by the type given at construction.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class ActivitiesLoadCallback implements AsyncQueryTask.AsyncLoadCallback {
    final LocationHelper controller;
    final String type;

    ActivitiesLoadCallback(LocationHelper controller, String type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public void  handle(Exception ex, Object result, int loadcount){onActivitiesLoaded(ex, (ItemTypeMetas) result, loadcount); };


    @Override
    public void onBegin() {
        controller.listView.setLoadingMore();
    }

    public void onActivitiesLoaded(Exception ex, ItemTypeMetas result, int loadcount) {
        final boolean hasData;
        controller.completeRefresh();
        if (ex == null && result != null) {
            hasData = result.getItems() != null && result.getItems().size() > 0;
            // A positive next cursor means another page exists; a getLongNext() of 0 turns
            // load-more off.
            boolean hasLoadMore = result.getLongNext() > 0;
            // The feed type replaces the adapter's rows and shows the empty view when nothing came
            // back. Every other type, such as the job list, goes to the header along with its
            // has-more flag.
            if (type == "postNoOfferJobs") {
                controller.setData(result.getItems());
                if (!hasData) {
                    controller.showNoData("");
                } else {
                    controller.setLoadMoreEnabled(hasLoadMore);
                }
            } else {
                controller.appendData(result.getItems(), hasLoadMore);
            }
        } else {
            // A failure or null result only shows the fetch-failed text, with the exception
            // message appended when there is one; rows already shown stay as they are.
            ToastUtils.showMessage(controller.activity,
                    controller.activity.getString(R.string.get_fail) + (ex == null ? "" : ex.getMessage()));
        }
    }
}
