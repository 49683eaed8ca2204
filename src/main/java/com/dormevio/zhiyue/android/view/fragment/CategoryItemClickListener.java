package com.dormevio.zhiyue.android.view.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category tapped on the left: it is marked, and the right list goes to its sub-categories.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ExactPushFragment fragment;

    CategoryItemClickListener(ExactPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.leftAdapter.setSelectedIndex(position);
        // Both lists are filled from the same category list, so the same position scrolls the
        // right list to this category.
        fragment.rightListView.setSelection(position);
    }
}
