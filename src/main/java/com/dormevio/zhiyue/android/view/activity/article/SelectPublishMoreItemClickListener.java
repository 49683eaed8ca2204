package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

/**
 * A tile of the "more" grid: its position counts from the seventh clip, as MoreClipsAdapter shows
 * them.
 */
class SelectPublishMoreItemClickListener implements BGAOnRVItemClickListener {
    final SelectPublishActivity activity;

    SelectPublishMoreItemClickListener(SelectPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Position 0 here is mList index 6, the seventh clip; position 2 is index 8.
        activity.onClipSelected(activity.mList.get(position + 6));
    }
}
