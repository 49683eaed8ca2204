package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the app list as the keyword changes; an emptied box shows the whole list again.
 */
class SearchTextWatcher implements TextWatcher {
    final SelectAppListActivity activity;

    SearchTextWatcher(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Filters again after every change; the other two callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.filterAppList();
    }
}
