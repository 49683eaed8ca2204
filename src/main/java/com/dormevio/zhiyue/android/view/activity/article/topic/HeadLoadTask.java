/*
 * Fetches the topic head for the activity's subjectId through the activity's model, as an
 * AsyncQueryTask.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Loads the head of the activity's topic.
 */
class HeadLoadTask extends AsyncQueryTask<TopicListHeadMainBean> {
    final TopicListActivity activity;

    HeadLoadTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<TopicListHeadMainBean>.QueryResult holder) throws Exception {
        // Whatever subjectHead returns goes into the holder as the task's result. Any exception
        // leaves query unhandled.
        holder.result = activity.zhiyueModel.subjectHead(activity.subjectId);
    }
}
