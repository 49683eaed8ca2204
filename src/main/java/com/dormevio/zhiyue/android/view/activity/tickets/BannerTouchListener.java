/*
 * Touch listener on the banner that sets the activity's bannerTouching flag on finger down and
 * clears it on up, cancel or outside; BannerAutoScroll skips advancing while the flag is set.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

    final TicketDetailsActivity.HeaderHolder header;

    BannerTouchListener(TicketDetailsActivity.HeaderHolder header) {
        this.header = header;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指按下时停止自动播放
            header.activity.bannerTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            //手指离开时继续自动播放
            header.activity.bannerTouching = false;
        }
        // Returning false leaves the event unconsumed, so the pager still gets it and can be
        // swiped.
        return false;
    }
}
