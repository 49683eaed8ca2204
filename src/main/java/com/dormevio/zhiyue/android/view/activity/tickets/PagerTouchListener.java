/*
 * Does the same touch tracking on the pager's container view. Down raises the header's
 * userTouching flag, and up, cancel or outside lowers it. Returning false does not consume the
 * event.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final TicketListHeaderView outer;

    PagerTouchListener(TicketListHeaderView outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            outer.userTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            outer.userTouching = false;
        }
        return false;
    }
}
