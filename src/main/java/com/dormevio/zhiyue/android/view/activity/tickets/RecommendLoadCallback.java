/*
 * Receives the outcome of a recommendation query and pushes it into the controller's views.
 * onBegin puts the list into its loading state. handle forwards to handleResult, which first ends
 * any pull refresh. It then either shows the failure view and a toast, or fills the header, ticket
 * list, location text and floating fix before setting the list's end state from the tabs.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class RecommendLoadCallback implements AsyncQueryTask.AsyncLoadCallback<TicketRecommend> {
    final TicketListController controller;

    RecommendLoadCallback(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    public void onBegin() {
        controller.listView.setLoadingData();
    }

    @Override
    public void handle(Exception exception, TicketRecommend object, int count) {
        this.handleResult(exception, object, count);
    }

    public void handleResult(Exception exception, TicketRecommend result, int resultCount) {
        // This runs before the branch so the pull indicator closes on success and failure alike.
        controller.completeRefresh();
        if (exception != null || result == null) {
            controller.loadFailedHelper.setVisibility(0, false);
            LogUtils.logErrorWithTrace("TicketListController","ticketRecommend error : " , exception);
            // The toast is the get_fail string followed by the exception message; a null result
            // without an exception gets the bare string.
            ToastUtils.showMessage(controller.getActivity(), controller.getActivity().getString(R.string.get_fail) + (exception != null ? exception.getMessage() : ""));
        } else {
            controller.loadFailedHelper.setVisibility(8, false);
            controller.showRecommend( result);
            controller.showLocation(result.getDynamicLocation());
            controller.updateFloatFix(result.getClip());
            // A null tab list and an empty one both count as no tabs.
            boolean hasTabs = result.getTabs()!=null&&result.getTabs().size()>0;

            if (!hasTabs) {
                controller.showNoData("");
            } else {
                // With tabs and a non-empty adapter the list is put in its no-more-data state;
                // with tabs but a missing or empty adapter its state is left unchanged.
                if (controller.ticketAdapter != null && controller.ticketAdapter.getCount() > 0) {
                    controller.listView.setNoMoreData();
                }
            }
        }
    }
}
