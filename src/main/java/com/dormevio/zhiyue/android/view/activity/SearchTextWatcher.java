/*
 * Switches the search screen between two states as the text changes. Non-blank text shows the
 * clear button and suggestion view and schedules a suggestion request; blank text hides them and
 * shows the hot searches.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dormevio.zhiyue.android.utils.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final SquareSearchActivity activity;

    SearchTextWatcher(SquareSearchActivity squareSearchActivity) {
        this.activity = squareSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text made only of spaces counts as blank, so it shows the hot searches and schedules no
        // request.
        if (StringUtils.isNotBlank(editable.toString().trim())) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.hotSearchView.setVisibility(View.GONE);
            activity.suggestView.setVisibility(View.VISIBLE);
            activity.scheduleSuggestion();
        } else {
            activity.clearButton.setVisibility(View.GONE);
            activity.hotSearchView.setVisibility(View.VISIBLE);
            activity.suggestView.setVisibility(View.GONE);
        }
    }
}
