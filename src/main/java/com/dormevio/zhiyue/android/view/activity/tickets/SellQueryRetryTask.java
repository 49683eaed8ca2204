/*
 * Posted runnable that reruns the activity's sell-state query for the stored sell id when it
 * fires.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

class SellQueryRetryTask implements Runnable {
    final TicketPopupDetailsActivity activity;
    final String sellId;

    SellQueryRetryTask(TicketPopupDetailsActivity activity, String sellId) {
        this.activity = activity;
        this.sellId = sellId;
    }

    @Override
    public void run() {
        activity.querySellState(sellId);
    }
}
