/*
 * Touch handler that hides the soft keyboard for the search field on any touch. It returns true,
 * consuming the event so the touched view does not handle it further.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class SearchTouchListener implements View.OnTouchListener {
    final SquareSearchActivity activity;

    SearchTouchListener(SquareSearchActivity squareSearchActivity) {
        this.activity = squareSearchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(),
                0);

        if (activity.getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
        }
        return true;
    }
}
