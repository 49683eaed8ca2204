/*
 * Background query that asks the model to follow the header's subject and stores the action result
 * for FollowResultCallback to read.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

class FollowTask extends AsyncQueryTask<VoActionResult> {
    final TopicHeadView head;

    FollowTask(TopicHeadView head) {
        this.head = head;
    }

    @Override
    protected void query(AsyncQueryTask<VoActionResult>.QueryResult holder) {
        try {
            holder.result = ZhiyueApplication.getInstance().getZhiyueModel().subjectFollow(head.subjectId);
        } catch (HttpException e) {
            e.printStackTrace();
            holder.e = e;
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
