/*
 * Background query for the recommendation screen: it calls the model with the controller's current
 * type, location string and tab id, and reports the number of returned tickets as the result
 * count.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class RecommendLoadTask extends AsyncQueryTask<TicketRecommend> {
    final TicketListController controller;

    RecommendLoadTask(TicketListController controller) {
        this.controller = controller;
    }

    @Override
    protected void query(AsyncQueryTask<TicketRecommend>.QueryResult queryResult) throws Exception {
        queryResult.result = controller.zhiyueModel.ticketRecommend(controller.type, controller.lbs, controller.tabId);
        // A null result or a null ticket list gives a count of 0.
        if (queryResult.result != null && queryResult.result.getTickets() != null) {
            queryResult.count = queryResult.result.getTickets().size();
        } else {
            queryResult.count = 0;
        }
    }
}
