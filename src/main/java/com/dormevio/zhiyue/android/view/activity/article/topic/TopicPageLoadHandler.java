/*
 * Handles each finished page of the subject list. On a page with items it saves the next cursor on
 * the activity, ends the loading state, appends only topics whose canContribute is 1 and records
 * whether more pages exist; an empty page ends paging, and an error or missing result shows a
 * retry toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;
import java.util.List;

class TopicPageLoadHandler implements AsyncQueryTask.AsyncLoadCallback {
    final SubjectSearchActivity activity;

    TopicPageLoadHandler(SubjectSearchActivity activity) {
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
                // The cursor is saved before filtering, so the next request moves past the whole
                // page even when some topics are skipped.
                activity.next = result.getNext() + "";
                final List<TopicListBean> items = result.getItems();
                final boolean gotTips = items != null && items.size() > 0;
                // A next value of -1 marks the last page; a next of 40 keeps paging on, while -1
                // turns it off.
                final boolean hasMore = !StringUtils.equals(result.getNext() + "", "-1");
                // Loading is ended before rows are appended, so the adapter leaves its loading
                // state before the new data arrives.
                activity.subjectListAdapter.finishLoading();
                List<Object> topicData = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    for (int i = 0, len = items.size(); i < len; i++) {
                        TopicListBean cBean = items.get(i);
                        // Topics not open for contribution are dropped, so a page can append fewer
                        // rows than it received, or none at all.
                        if (cBean.getCanContribute() == 1) {
                            topicData.add(items.get(i));
                        }
                    }
                }
                activity.subjectListAdapter.appendData(topicData);
                if (!gotTips) {
                    activity.subjectListAdapter.showEmptyMessage(activity.getString(R.string.no_community_message));
                } else {
                    activity.subjectListAdapter.setHasMore(hasMore);
                }
            } else {
                // A missing or empty item list is taken as the end of the data, without touching
                // the cursor.
                activity.subjectListAdapter.finishLoading();
                activity.subjectListAdapter.setNoMoreData();
            }
        } else {
            activity.showToast("加载失败，请重试");
        }
    }
}
