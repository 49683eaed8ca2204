package com.dormevio.zhiyue.android.view.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the right list: the left list stops its own scrolling so that it follows the right
 * one (ProviderScrollListener). The touch itself goes on to the list.
 */
class ProviderTouchListener implements View.OnTouchListener {
    final ExactPushFragment fragment;

    ProviderTouchListener(ExactPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Scrolling by zero stops a smooth scroll of the left list that is still running.
            fragment.leftListView.smoothScrollBy(0, 0);
        }
        // Returning false lets the right list handle the touch too.
        return false;
    }
}
