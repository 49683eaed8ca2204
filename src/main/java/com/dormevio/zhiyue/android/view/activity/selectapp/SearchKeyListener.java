/*
 * Filters the app list when Enter is pressed in the search box.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SelectAppListActivity activity;

    SearchKeyListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter triggers filtering, so one press filters once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.filterAppList();
        }
        // Returning false lets the edit box still handle the key itself.
        return false;
    }

}
