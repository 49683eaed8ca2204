package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Fetches one page of the clip's topics whose title holds the keyword, from the activity's
 * search cursor, 20 items per page.
 */
class TopicSearchTask extends AsyncQueryTask<TopicListBeans> {
    final SubjectSearchActivity activity;
    final String keyword;

    TopicSearchTask(SubjectSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void query(AsyncQueryTask<TopicListBeans>.QueryResult taskResult) throws Exception {
        // searchNext is read when the query runs, not when the task is built. The page size goes
        // as the string "20".
        taskResult.result = ZhiyueApplication.getInstance().getModel()
                .searchTopicListData(activity.clipId, keyword, activity.searchNext, "20");
    }
}
