package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.WaveSideBar;

class IndexSelectListener implements WaveSideBar.OnSelectIndexItemListener {
    final SelectAppListActivity activity;

    IndexSelectListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectIndex(String index) {
        // Letters and positions come from the same sortAndBuildIndex run. Example: A stored at 1
        // selects row 1.
        Integer pos = activity.letterPositions.get(index);
        ((LoadMoreListView) activity.findViewById(R.id.list_select_app)).setSelection(pos);
    }
}
