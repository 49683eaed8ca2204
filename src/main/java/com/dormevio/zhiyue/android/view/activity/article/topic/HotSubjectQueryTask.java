/*
 * Fetches the "hot" subject list for the activity's targetId through the application API. The
 * outcome is left in the QueryResult handed in by AsyncQueryTask, where a load callback such as
 * SubjectLabelLoader reads it.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

/**
 * load subject labels
 */
class HotSubjectQueryTask extends AsyncQueryTask<TopicAttentionMain> {
    final SubjectPostActivity activity;

    HotSubjectQueryTask(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<TopicAttentionMain>.QueryResult queryState) {
        try {
            queryState.result = ZhiyueApplication.getInstance().getApi().subjectList("hot", 0, 20, activity.targetId);
        } catch (HttpException e1) {
            // An HTTP failure is stored in queryState.e so the callback sees an error. An
            // ApiException is only printed, which leaves both e and result unset.
            queryState.e = e1;
            e1.printStackTrace();
        } catch (ApiException e1) {
            e1.printStackTrace();
        }
    }
}
