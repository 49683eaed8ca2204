package com.dormevio.zhiyue.android.view.fragment;

import android.widget.AbsListView;

/**
 * Once the categories are loaded, the left list marks the category at the top of the right one.
 */
class ProviderScrollListener implements AbsListView.OnScrollListener {
    final ExactPushFragment fragment;

    ProviderScrollListener(ExactPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Until the categories load, or while the right list has no rows, the left list's mark and
        // scroll position stay as they are.
        if (fragment.loaded && totalItemCount > 0) {
            fragment.leftAdapter.setSelectedIndex(firstVisibleItem);
            fragment.leftListView.smoothScrollToPosition(firstVisibleItem);
        }
    }
}
