package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Applies a page of the square's posts: the first page replaces the list, a further one adds to
 * it; next "-1" ends the paging. A failure keeps the list and ends the paging.
 */
class TopicFeedResultCallback implements AsyncQueryTask.AsyncLoadCallback<TopicListMainBean> {
    final TopicListController fragment;
    final boolean isRefresh;

    TopicFeedResultCallback(TopicListController fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, TopicListMainBean result, int count) {
        // Cleared first, whatever the outcome, so setLoadMoreEnabled can start the next load.
        fragment.loading = false;
        if (fragment.activity.isFinishing()) {
            return;
        }
        fragment.listAdapter.finishLoading();
        // A missing items list also counts as a failure. Paging stops, but page and inform keep
        // their old values.
        if (e != null || result == null || result.getItems() == null) {
            fragment.hasMore = false;
            fragment.listAdapter.setHasMore(false);
            return;
        }
        fragment.page = result.getNext();
        fragment.inform = result.getInform();
        fragment.hasMore = !StringUtils.equals(result.getNext(), "-1");
        // isRefresh was fixed when the request started, from the list's state at that time.
        if (isRefresh) {
            fragment.listAdapter.setData(result.getItems());
        } else {
            fragment.listAdapter.appendData(result.getItems());
        }
        fragment.listAdapter.setHasMore(fragment.hasMore);
    }
}
