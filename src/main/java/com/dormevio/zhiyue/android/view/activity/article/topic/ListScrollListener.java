package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.widget.AbsListView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * Keeps the list's visible rows and scroll direction on the activity: while the list moves, the
 * videos scrolled out of sight stop; once it rests, the one in view plays.
 */
class ListScrollListener implements LoadMoreListView.LoadMoreScrollListener {
    final TopicListActivity activity;
    /**
     * Starts at 0, so a first call at row 0 sets no direction.
     */
    int lastFirstVisibleItem;

    ListScrollListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The direction changes only when the first visible row moves; an equal value keeps the
        // last direction. Example: 3 to 5 is forward, 5 to 2 is backward.
        if (firstVisibleItem != lastFirstVisibleItem) {
            activity.playDirection = firstVisibleItem > lastFirstVisibleItem ? TopicListActivity.SCROLL_FORWARD
                    : TopicListActivity.SCROLL_BACKWARD;
            lastFirstVisibleItem = firstVisibleItem;
        }
        // The counts are stored on every call, and videos pause on every scroll event.
        activity.visibleItemCount = visibleItemCount;
        activity.totalCount = totalItemCount;
        activity.pauseVideos(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.playVideos(view);
        }
    }
}
