/*
 * Builds the square's two sections in the background and stores them in a fixed order: the user's
 * followed topics first, then the clip's recommended ones. TopicSquareCallback reads them by that
 * position, so the order must not change.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the square's sections: the topics that the user follows (none without a login) and the
 * column's recommended ones.
 */
class TopicSquareTask extends AsyncQueryTask<List<TopicAttentionMain>> {
    final TopicListController fragment;

    TopicSquareTask(TopicListController fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void query(AsyncQueryTask<List<TopicAttentionMain>>.QueryResult holder) throws Exception {
        List<TopicAttentionMain> sections = new ArrayList<TopicAttentionMain>();
        // An anonymous user gets an empty section and no request is made; the list still has two
        // entries, keeping the recommended one at index 1.
        sections.add(fragment.zhiyueModel.isUserAnonymous() ? new TopicAttentionMain()
                : fragment.zhiyueModel.subjectFollows(fragment.zhiyueModel.getUserId(), 0, TopicListController.FOLLOW_COUNT));
        sections.add(ZhiyueApplication.getInstance().getApi().subjectList("recommend", 0, TopicListController.RECOMMEND_COUNT,
                fragment.clipId));
        holder.result = sections;
    }
}
