/*
 * On Enter key-down in the search field, it copies the field's text into the activity's keyword,
 * sets next to 0 so the reply replaces the list, and calls commit.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final ExpertSearchActivity expertSearchActivity;

    SearchKeyListener(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN, so the matching key-up does not trigger a second
        // search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 0) {
            expertSearchActivity.keyword = expertSearchActivity.searchInput.getText().toString();
            expertSearchActivity.next = 0;
            expertSearchActivity.commit();
        }
        // Returning false leaves the event unconsumed, so other handling of Enter still runs.
        return false;
    }

}
