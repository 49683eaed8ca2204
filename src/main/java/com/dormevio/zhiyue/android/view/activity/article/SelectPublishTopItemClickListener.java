/*
 * Maps a top-grid tap straight to activity.mList by position, unlike the more grid, which adds 6,
 * and hands that clip to onClipSelected.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

/**
 * A tile of the top grid: the clip at its position.
 */
class SelectPublishTopItemClickListener implements BGAOnRVItemClickListener {
    final SelectPublishActivity activity;

    SelectPublishTopItemClickListener(SelectPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        activity.onClipSelected(activity.mList.get(position));
    }
}
