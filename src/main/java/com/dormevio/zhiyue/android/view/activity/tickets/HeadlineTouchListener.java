/*
 * Tracks whether a finger is on a headline page. Down sets the header's userTouching flag, and up,
 * cancel or outside clears it; AutoScrollTask reads that flag and holds the current page.
 * Returning false leaves the event to the page's other handlers.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.MotionEvent;
import android.view.View;

class HeadlineTouchListener implements View.OnTouchListener {
    final TicketListHeaderView.HeadlinePagerAdapter adapter;

    HeadlineTouchListener(TicketListHeaderView.HeadlinePagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.outer.userTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            adapter.outer.userTouching = false;
        }
        return false;    }
}
