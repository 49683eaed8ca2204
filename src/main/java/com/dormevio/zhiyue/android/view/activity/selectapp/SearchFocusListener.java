/*
 * Shows the search back button when the search box gains focus. Losing focus leaves the button
 * visible; only SearchBackClickListener hides it again.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SelectAppListActivity activity;

    SearchFocusListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchBackButton.setVisibility(View.VISIBLE);
        }
    }
}
