/*
 * Applies the result of a topic feed load to the list screen. Each call ends the adapter's loading
 * state, shows the header and bottom areas and takes the error and empty footers off the list. A
 * failed load shows the error footer only if the list is empty. A successful load stores the next
 * cursor and inform value, then replaces the data on refresh or appends it on load-more.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class TopicListLoadCallback implements AsyncQueryTask.AsyncLoadCallback {
    final TopicListActivity activity;
    final boolean isRefresh;

    TopicListLoadCallback(TopicListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object r, int code) {
        activity.listAdapter.finishLoading();
        activity.headerContainer.setVisibility(View.VISIBLE);
        activity.bottomContainer.setVisibility(View.VISIBLE);
        // Both footers come off whenever any footer exists, so the branches below start clean and
        // add only the one they need.
        if (activity.pullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
            activity.pullToRefreshListView.getRefreshableView().removeFooterView(activity.getErrorView());
            activity.pullToRefreshListView.getRefreshableView().removeFooterView(activity.emptyView);
        }
        // A result that is not a TopicListMainBean is handled the same way as an exception.
        if (e != null || r == null || !(r instanceof TopicListMainBean)) {
            // A failed load-more keeps the existing rows; only an empty list gets the error footer
            // and an INVISIBLE header that still takes its space.
            if (activity.listAdapter.getData().size() == 0) {
                activity.pullToRefreshListView.getRefreshableView().removeFooterView(activity.emptyView);
                activity.pullToRefreshListView.getRefreshableView().addFooterView(activity.getErrorView());
                activity.headerContainer.setVisibility(View.INVISIBLE);
            }
            activity.listAdapter.showNoMore("");
        } else {
            TopicListMainBean topicListMainBean = (TopicListMainBean) r;
            // A bean without items changes nothing, so the cursor and the data stay as they were.
            if (topicListMainBean != null && topicListMainBean.getItems() != null) {
                // Cursor and inform are saved before branching so the next TopicListQueryTask
                // continues from this page.
                activity.nextCursor = topicListMainBean.getNext();
                activity.inform = topicListMainBean.getInform();
                String next = topicListMainBean.getNext();
                List<MixFeedItemBvo> nr = topicListMainBean.getItems();
                if (isRefresh) {
                    if (nr.size() > 0) {
                        activity.listAdapter.setData(nr);
                        // A next cursor of "-1" marks the last page: next = "-1" gives
                        // setHasMore(false), and any other value gives true.
                        activity.listAdapter.setHasMore(!StringUtils.equals(next, "-1"));
                        activity.pullToRefreshListView.getRefreshableView().removeFooterView(activity.emptyView);
                    } else {
                        // An empty refresh shows the empty footer and clears the old rows instead
                        // of keeping stale data.
                        activity.pullToRefreshListView.getRefreshableView().addFooterView(activity.emptyView);
                        activity.listAdapter.showNoMore("");
                        activity.listAdapter.clear();
                    }
                } else {
                    activity.pullToRefreshListView.getRefreshableView().removeFooterView(activity.emptyView);
                    // An empty load-more page appends nothing but still updates hasMore from the
                    // cursor.
                    if (nr.size() > 0) {
                        activity.listAdapter.appendData(nr);
                    }
                    activity.listAdapter.setHasMore(!StringUtils.equals(next, "-1"));
                }
            }
        }
    }

}
