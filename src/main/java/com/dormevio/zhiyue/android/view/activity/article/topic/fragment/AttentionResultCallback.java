/*
 * Applies the result of a followed-topics query to the attention fragment's list. handle casts the
 * payload to TopicAttentionMain and passes it to showResult. showResult first clears any earlier
 * error footer and the empty view. It then replaces the list on refresh, appends on load more, or
 * shows an empty state. On failure it stops further paging, or shows a retry footer when there are
 * no rows. The fragment's offset is advanced from the result's next value so the following query
 * continues from there.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class AttentionResultCallback implements AsyncQueryTask.AsyncLoadCallback{

    final AttentionTopicFragment fragment;
    /**
     * True when this result replaces the list rather than appending to it; it is fixed when the
     * callback is built for one query.
     */
    final boolean isRefresh;
    AttentionResultCallback(AttentionTopicFragment fragment, boolean isRefresh){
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
        // Removes the retry footer that an earlier failed load added, so it does not stay under
        // fresh results.
        if (fragment.listView.getRefreshableView().getFooterViewsCount() > 0) {
            fragment.listView.getRefreshableView().removeFooterView(fragment.frameActivity.getErrorView());
        }

        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(View.GONE);
        }
        fragment.listView.setVisibility(View.VISIBLE);
        if (null == error && result != null) {// 结果正常
            fragment.offset = result.getNext();
            List<TopicListBean> subjects = result.getItems();
            if (this.isRefresh) {// 刷新
                if (null != subjects && subjects.size() > 0) {// 有数据
                    fragment.adapter.setData(subjects);
                    // A next value of -1 marks the last page; e.g. next = 40 keeps paging on, next
                    // = -1 turns it off.
                    fragment.adapter.setHasMore(result.getNext() != -1);

                    // With fewer than four items, e.g. three, the load-more footer is hidden.
                    if(subjects.size() < 4) {
                        fragment.adapter.setFooterVisable(false);
                    }
                } else {// 刷新 无数据
                    // An empty refresh hides the list and shows the empty view with its text set
                    // and its hint hidden.
                    fragment.adapter.showEmpty("");
                    if (fragment.emptyView != null) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyTextView.setText("您还没有关注任何东西哦~");
                    fragment.emptyHintView.setVisibility(View.GONE);
                }
            } else {
                fragment.adapter.appendData(subjects);
                fragment.adapter.setHasMore(result.getNext() != -1);
            }

        } else { // 加载错误
            // On error with rows already shown, they stay and only further paging stops; with no
            // rows, a retry footer is added instead.
            if (fragment.adapter.getData().size() > 0) {
                fragment.adapter.setHasMore(false);
            } else {
                // The retry button inside the footer gets a listener that restarts a refresh
                // through the adapter.
                fragment.listView.getRefreshableView().addFooterView(fragment.frameActivity.getErrorView());
                ((fragment.frameActivity.getErrorView()).findViewById(R.id.bt_dle_action)).setOnClickListener(new ErrorRetryClickListener(this));
                fragment.adapter.showEmpty("");
            }
        }
    }
}
