/*
 * Copies the list's scroll position into LocationHelper and drives video and image loading from
 * scroll events. Each scroll pass releases players that are less than half visible. When scrolling
 * goes idle, paused Glide requests resume and the first suitably visible video starts.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.widget.AbsListView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class CorporateScrollListener implements LoadMoreListView.LoadMoreScrollListener {
    final LocationHelper controller;

    CorporateScrollListener(LocationHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // pauseVideosOnScroll and playVisibleVideo read these counts, so they are stored before
        // the call below.
        controller.firstVisibleItem = firstVisibleItem;
        controller.visibleItemCount = visibleItemCount;
        controller.totalCount = totalItemCount;
        controller.pauseVideosOnScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                com.bumptech.glide.Glide.with(controller.activity).resumeRequests();
                controller.playVisibleVideo(view);
                break;
            // Image requests are paused during both touch scrolling and flinging.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                com.bumptech.glide.Glide.with(controller.activity).pauseRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                com.bumptech.glide.Glide.with(controller.activity).pauseRequests();
                break;
        }
    }
}
