/*
 * Puts the screen into search mode when the search field gains focus, hiding the normal header and
 * list and showing the search layout; losing focus leaves the views as they are.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SubjectSearchActivity activity;

    SearchFocusListener(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.normalHeaderView.setVisibility(View.GONE);
            activity.normalListView.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
        }
    }
}
