/*
 * Key listener for SearchResultActivity that runs the header search action for an Enter key
 * press-down, or for key code 5 with any action, and consumes those keys. Every other key returns
 * false and passes through.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener2 implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (((KeyEvent.KEYCODE_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_DOWN)
                || keyCode == 5) {
            activity.btnActionHeaderRight0(v);
            return true;
        }
        return false;
    }

    private final SearchResultActivity activity;

    SearchKeyListener2(SearchResultActivity activity) {
        this.activity = activity;
    }
}
