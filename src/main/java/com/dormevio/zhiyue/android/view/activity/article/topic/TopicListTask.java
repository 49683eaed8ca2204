/*
 * Background query for one page of topics: it asks the model for the topic list under the
 * activity's clipId, starting at the activity's next cursor, with a page size of 20. The loaded
 * list is stored on the task result for the load callback to read.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TopicListTask extends AsyncQueryTask<TopicListBeans> {
    final SubjectSearchActivity activity;

    TopicListTask(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<TopicListBeans>.QueryResult taskResult) throws Exception {
        taskResult.result = ZhiyueApplication
                .getInstance()
                .getModel()
                .loadTopicListData(activity.clipId, activity.next, "20");
    }

}
