/*
 * Runnable that turns the details screen's buy and action buttons back on, giving each button it
 * enables the blue background.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.R;

class EnableButtonsTask implements Runnable {

    final TicketDetailsActivity activity;

    EnableButtonsTask(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The buy button is enabled again only if it is visible, disabled and the ticket's buy
        // status is not 2.
        if (activity.ticket.getBuyStatus() != 2
                && activity.buyButton.getVisibility() == View.VISIBLE
                && !activity.buyButton.isEnabled()) {
            activity.buyButton.setEnabled(true);
            activity.buyButton.setBackgroundResource(R.drawable.btn_comment_blue);
        }

        // The action button has no buy status check, only visibility and enabled state.
        if (activity.actionButton.getVisibility() == View.VISIBLE
                && !activity.actionButton.isEnabled()) {
            activity.actionButton.setEnabled(true);
            activity.actionButton.setBackgroundResource(R.drawable.btn_comment_blue);
        }
    }
}
