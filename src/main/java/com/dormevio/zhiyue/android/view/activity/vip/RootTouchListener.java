/*
 * Hides the soft keyboard on any touch of the view it is set on.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

/**
 * A touch beside the fields puts the keyboard away.
 */
class RootTouchListener implements View.OnTouchListener {

    final VipCodeLoginRegestUserInfoActivity activity;

    RootTouchListener(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideSoftInput(activity);
        // Returning false leaves the touch unconsumed, so the views still get it after the
        // keyboard is hidden.
        return false;
    }
}
