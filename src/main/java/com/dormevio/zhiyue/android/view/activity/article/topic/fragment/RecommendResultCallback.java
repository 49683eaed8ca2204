/*
 * Applies one finished page query to the recommended-topic fragment by updating its adapter and
 * its paging offset. The offset written here is the one RecommendQueryTask reads for the next
 * request.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Adds one page of recommended topics to the list (the first page replaces it); a failure ends
 * the paging with a toast.
 */
class RecommendResultCallback implements AsyncQueryTask.AsyncLoadCallback<TopicAttentionMain> {
    final RecommendTopicFragment fragment;

    RecommendResultCallback(RecommendTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception error, TopicAttentionMain result, int count) {
        // With no activity, or one that is finishing, the adapter and offset are left untouched.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        // Loading is ended before either branch, so the adapter leaves its loading state on
        // success and on failure alike.
        fragment.adapter.finishLoading();
        if (error != null || result == null) {
            fragment.adapter.setHasMore(false);
            if (fragment.frameActivity != null) {
                fragment.frameActivity.showToast("加载失败，请重试");
            }
            return;
        }
        // An offset of 0 marks the first page, whose items replace whatever rows are shown; later
        // pages are appended.
        if (fragment.offset == 0) {
            fragment.adapter.setData(result.getItems());
        } else {
            fragment.adapter.appendData(result.getItems());
        }
        fragment.offset = result.getNext();
        // For example, next 20 stores offset 20 and keeps hasMore on. A next of -1 is also stored
        // as the offset and turns hasMore off.
        fragment.adapter.setHasMore(result.getNext() != -1);
    }
}
