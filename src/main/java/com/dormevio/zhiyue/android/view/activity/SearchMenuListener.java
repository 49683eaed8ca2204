/*
 * When the sliding menu finishes opening, hides the soft keyboard from the search input and then
 * finishes SearchResultActivity.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.slidingmenu.lib.SlidingMenu;

class SearchMenuListener implements SlidingMenu.OnOpenedListener {
    @Override
    public void onOpened() {
        KeyboardUtils.hideSoftInput(activity.searchInput,activity,true);
        activity.finish();
    }

    private final SearchResultActivity activity;

    SearchMenuListener(SearchResultActivity activity) {
        this.activity = activity;
    }
}
