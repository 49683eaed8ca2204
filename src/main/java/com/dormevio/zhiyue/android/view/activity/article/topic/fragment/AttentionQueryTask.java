/*
 * Background query that fetches one page of followed topics for the attention fragment and stores
 * it in the task output, which the result callback then reads.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

class AttentionQueryTask extends AsyncQueryTask<TopicAttentionMain> {

    final AttentionTopicFragment fragment;
    AttentionQueryTask(AttentionTopicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void query(AsyncQueryTask<TopicAttentionMain>.QueryResult output) {
        try {
            // userId, offset and size are read from the fragment when the query runs, so the
            // offset is the one the previous result stored.
            output.result = fragment.zhiyueModel.subjectFollows(fragment.userId, fragment.offset,
                    fragment.size);
        } catch (HttpException e) {
            // An HTTP failure is passed on as output.e, so the result callback takes its error
            // branch.
            output.e = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
