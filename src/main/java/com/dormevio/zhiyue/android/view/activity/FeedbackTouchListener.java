/*
 * Touch listener for the feedback screen that hides the soft keyboard as soon as a finger first
 * touches the view.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

class FeedbackTouchListener implements View.OnTouchListener {
    final FeedbackActivity activity;

    FeedbackTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(v, activity.getApplicationContext(), true);
        }
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs
        // after the keyboard is hidden.
        return false;
    }
}
