/*
 * Applies a topic query result to the ranking fragment's list with the same steps as the attention
 * result callback. It also updates the followed-topics header with the count from the result. It
 * leaves the list and empty view visibility unchanged. An empty refresh keeps rows already on
 * screen. A failure with no rows shows a retry footer wired to RankingRetryClickListener.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class RankingResultCallback implements AsyncQueryTask.AsyncLoadCallback {

    final RankingTopicFragment fragment;
    /**
     * True when this result replaces the list rather than appending to it.
     */
    final boolean isRefresh;
    RankingResultCallback(RankingTopicFragment fragment, boolean isRefresh){
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception error, Object data, int flag) {
        showResult(error, (TopicAttentionMain)data, flag);
    }

    public void showResult(Exception error, TopicAttentionMain result, int flag) {
        // Skips all view work once the host activity is gone or finishing.
        if (null == fragment.activity || fragment.activity.isFinishing()) {
            return;
        }
        fragment.adapter.stopLoading();
        if (fragment.listView.getRefreshableView().getFooterViewsCount() > 0) {
            // Clears a retry footer left by an earlier failed load.
            fragment.listView.getRefreshableView().removeFooterView(fragment.frameActivity.getErrorView());
        }
        if (null == error && result != null) {// 结果正常
            // The next value becomes the offset of the following query; -1 also turns paging off
            // below.
            fragment.offset = result.getNext();
            int followedCnt = result.getFollowedCnt();
            // A count below 1 shows the plain title; e.g. 5 shows "我关注的话题(5)".
            if (followedCnt < 1 ) {
                fragment.followedTitle.setText("我关注的话题");
            } else {
                fragment.followedTitle.setText("我关注的话题(" + followedCnt + ")");
            }
            List<TopicListBean> subjects = result.getItems();
            if (this.isRefresh) {// 刷新
                if (null != subjects && subjects.size() > 0) {// 有数据
                    fragment.adapter.setData(subjects);
                    fragment.adapter.setHasMore(result.getNext() != -1);
                } else {// 刷新 无数据
                    // An empty refresh keeps any rows already shown and only stops paging; the
                    // empty state appears only when there is nothing to keep.
                    if (fragment.adapter.getData() == null || fragment.adapter.getData().size() == 0) {
                        fragment.adapter.showEmpty("");
                    } else {
                        fragment.adapter.setHasMore(false);
                    }
                }
            } else {
                fragment.adapter.appendData(subjects);
                fragment.adapter.setHasMore(result.getNext() != -1);
            }

        } else { // 加载错误
            // On error with rows shown, they stay and paging stops; with no rows, a retry footer
            // is added.
            if (fragment.adapter.getData().size() > 0) {
                fragment.adapter.setHasMore(false);
            } else {
                fragment.listView.getRefreshableView().addFooterView(fragment.frameActivity.getErrorView());
                ((fragment.frameActivity.getErrorView()).findViewById(R.id.bt_dle_action)).setOnClickListener(new RankingRetryClickListener(this));
                fragment.adapter.showEmpty("");
            }
        }
    }
}
