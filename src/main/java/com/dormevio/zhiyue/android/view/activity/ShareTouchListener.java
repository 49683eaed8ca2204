/*
 * Touch listener for ShareActivity that hides the soft keyboard on each press-down. It returns
 * false, so the touch still reaches the view's normal handling.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

class ShareTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(v, activity.getApplicationContext(), true);
        }
        return false;
    }

    private final ShareActivity activity;

    ShareTouchListener(ShareActivity activity) {
        this.activity = activity;
    }
}
