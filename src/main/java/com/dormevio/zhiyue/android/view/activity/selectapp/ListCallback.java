/*
 * Applies loaded select-app data to SelectAppListActivity. onLoaded sorts the items, rebuilds the
 * side-bar index and keeps the list as the activity's full item set. It then shows either the
 * filtered results for the current search text or the whole list with the recommended app. Load
 * errors are shown as a message, and the start of a load is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;

class ListCallback implements SelectAppListLoader.SelectAppCallback {

    final SelectAppListActivity activity;

    ListCallback(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(SelectAppMeta selectAppMeta, boolean noMore) {
        if (selectAppMeta != null) {
            // Sorting happens in place before the list is stored, so appItems and the adapter both
            // see the sorted order. Letter positions are shifted by one when info is present.
            activity.sortAndBuildIndex(selectAppMeta.getItems(), selectAppMeta.getInfo());
            activity.appItems = selectAppMeta.getItems();
            // A search typed while loading is reapplied to the new items instead of being replaced
            // by the full list. A null searchEditText is treated as no search.
            if (activity.searchEditText != null && StringUtils.isNotBlank(activity.searchEditText.getText().toString().trim())) {
                activity.filterAppList();
            } else {
                activity.sideBar.setVisibility(View.VISIBLE);
                SelectAppItemMeta recommendApp = selectAppMeta.getInfo() == null ? null : selectAppMeta.getInfo().getRecommendApp();
                activity.adapter.setList(selectAppMeta.getItems(), recommendApp);
            }
        }
    }

    @Override
    public void onLoadError(String msg) {
        // The message reads as the failure text, then a colon, then the loader's message.
        activity.showMessage(activity.getString(R.string.action_fail) + ':' + msg);
    }
}
