/*
 * Advances the headline pager one page per tick and wraps to the first page after the last, then
 * calls scheduleAutoScroll so the next tick is posted. If the pager has moved some other way or a
 * finger is down, it only resyncs currentPage. If the adapter or pager is missing, it returns
 * without rescheduling.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

class AutoScrollTask implements Runnable {
    AutoScrollTask(TicketListHeaderView outer1) {
        outer = outer1;
    }

    final TicketListHeaderView outer;

    @Override
    public void run() {
        if (outer.adapter == null || outer.headlinePager == null) {
            return;
        }
        if (outer.adapter.getCount() > 0) {
            int currentItem = outer.headlinePager.getCurrentItem();
            if (currentItem == outer.currentPage && !outer.userTouching) {
                // With 3 headlines, page 2 advances to (2 + 1) % 3 = 0.
                outer.currentPage = (outer.currentPage + 1)
                        % outer.adapter.getCount();
                outer.headlinePager.setCurrentItem(outer.currentPage);
            } else
                outer.currentPage = currentItem;
        }
        outer.scheduleAutoScroll();
    }
}
