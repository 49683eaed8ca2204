/*
 * Pauses Glide image requests while the list is dragged or flung and resumes them once it comes to
 * rest, so images load only when scrolling has stopped.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ScrollListener implements LoadMoreListView.LoadMoreScrollListener {

    final SelectAppListLoader owner;

    ScrollListener(SelectAppListLoader owner) {
        this.owner = owner;
    }

    /**
     * Nothing is done on each scroll step; only changes of scroll state matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //当停止滚动时，恢复Glide加载图片
                Glide.with((Activity) owner.listView.getContext()).resumeRequests();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                //滚动时暂停Glide加载图片
                Glide.with((Activity) owner.listView.getContext()).pauseRequests();
                break;
        }
    }

}
