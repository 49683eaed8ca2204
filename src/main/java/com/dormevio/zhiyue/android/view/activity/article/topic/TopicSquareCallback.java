/*
 * Takes the square's load result and passes its followed and recommended topic lists to the
 * controller. An error, a null result or a finishing activity makes it return early.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the square's sections that came; a failure leaves them as they were.
 */
class TopicSquareCallback implements AsyncQueryTask.AsyncLoadCallback<List<TopicAttentionMain>> {
    final TopicListController fragment;

    TopicSquareCallback(TopicListController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, List<TopicAttentionMain> sections, int count) {
        // The activity check keeps a closing screen's views from being updated.
        if (e != null || sections == null || fragment.activity.isFinishing()) {
            return;
        }
        // Index 0 is the followed section and 1 the recommended one, the order in which
        // TopicSquareTask adds them.
        fragment.showTopics(itemsOf(sections.get(0)), itemsOf(sections.get(1)));
    }

    static List<TopicListBean> itemsOf(TopicAttentionMain section) {
        // A missing section or item list becomes an empty list, so showTopics gets no null.
        return section == null || section.getItems() == null ? new ArrayList<TopicListBean>() : section.getItems();
    }
}
