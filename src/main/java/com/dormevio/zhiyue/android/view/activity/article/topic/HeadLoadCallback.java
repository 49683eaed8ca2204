package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Shows the topic's head once it came; a failure keeps the head as it was.
 */
class HeadLoadCallback implements AsyncQueryTask.AsyncLoadCallback<TopicListHeadMainBean> {
    final TopicListActivity activity;

    HeadLoadCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is shown while the head loads.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, TopicListHeadMainBean result, int count) {
        // A screen that is already finishing is left alone. The head binds only for a non-null
        // result with no error.
        if (e == null && result != null && !activity.isFinishing()) {
            activity.bindHead(result);
        }
    }
}
