/*
 * Touch listener that sets the activity's bannerTouching flag on finger down and clears it on up,
 * cancel or outside, holding back banner auto-scroll while pressed; it matches BannerTouchListener
 * but holds the activity directly.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.MotionEvent;
import android.view.View;

class PressStateTouchListener implements View.OnTouchListener {

    final TicketDetailsActivity activity;

    PressStateTouchListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指按下时停止自动播放
            activity.bannerTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            //手指离开时继续自动播放
            activity.bannerTouching = false;
        }
        // Returning false lets the touched view go on handling the event.
        return false;
    }
}
