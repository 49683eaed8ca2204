/*
 * Reports filter-tab choices on FragmentNeibour's lists to ClickTracker.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import com.dormevio.zhiyue.android.view.FilterTabAdapter;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

/**
 * Records each tab that the user chooses on the neighbours' lists.
 */
class FilterTabListener implements FilterTabAdapter.TabSelectListener {
    final FragmentNeibour fragment;

    FilterTabListener(FragmentNeibour fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(FilterTabAdapter.Item item) {
        // The event is labelled neibour and carries the item's type turned into text by
        // String.valueOf.
        new ClickTracker().sendTab("neibour", String.valueOf(item.getType()));
    }
}
