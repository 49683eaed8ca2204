/*
 * Handles each finished page of search results in the same way as the subject list handler, but
 * writes to searchNext and the search results adapter. A page with items updates the cursor,
 * closes the loading state, appends the topics marked open for contribution and records whether
 * the server reports more; an empty page stops paging, and a failure shows a retry toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;
import java.util.List;

class TopicSearchLoadHandler implements AsyncQueryTask.AsyncLoadCallback {
    final SubjectSearchActivity activity;

    TopicSearchLoadHandler(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception error, Object data, int startResultId) {
        if (error == null && data != null) {
            TopicListBeans result = (TopicListBeans) data;
            if (result.getItems() != null && result.getItems().size() > 0) {
                // Kept in searchNext, apart from the subject list cursor, so the two lists page
                // independently.
                activity.searchNext = result.getNext() + "";
                final List<TopicListBean> items = result.getItems();
                final boolean gotTips = items != null && items.size() > 0;
                // Paging continues unless next equals -1; a next of 20, for instance, leaves more
                // pages to load.
                final boolean hasMore = !StringUtils.equals(result.getNext() + "", "-1");
                activity.searchResultAdapter.finishLoading();
                List<Object> topicData = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (int i = 0, len = items.size(); i < len; i++) {
                        TopicListBean cBean = items.get(i);
                        // Only topics with canContribute equal to 1 are kept; a page of 20 with 5
                        // such topics appends 5 rows.
                        if (cBean.getCanContribute() == 1) {
                            topicData.add(items.get(i));
                        }
                    }
                }
                activity.searchResultAdapter.appendData(topicData);
                if (!gotTips) {
                    activity.searchResultAdapter.showEmptyMessage(activity.getString(R.string.no_community_message));
                } else {
                    activity.searchResultAdapter.setHasMore(hasMore);
                }
            } else {
                // An empty page leaves searchNext unchanged and marks the result list as complete.
                activity.searchResultAdapter.finishLoading();
                activity.searchResultAdapter.setNoMoreData();
            }
        } else {
            // Both a thrown error and a null result end here, leaving the adapter's state as it
            // was.
            activity.showToast("加载失败，请重试");
        }
    }
}
