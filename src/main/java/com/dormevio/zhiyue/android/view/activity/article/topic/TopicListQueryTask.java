/*
 * Background query for one page of the topic feed. It reads clip id, subject id, cursor, page
 * size, inform and area type from the activity when it runs. Changes made before then, such as
 * TagAreaCallback resetting the cursor, therefore apply to the request.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

class TopicListQueryTask extends AsyncQueryTask<TopicListMainBean> {

    final TopicListActivity activity;

    TopicListQueryTask(TopicListActivity topicListActivity) {
        activity = topicListActivity;
    }

    @Override
    protected void query(AsyncQueryTask<TopicListMainBean>.QueryResult holder) throws Exception {
        try {
            TopicListMainBean result = activity.zhiyueModel
                    .subjectItems(activity.clipId, activity.subjectId, activity.nextCursor, activity.size,
                            activity.inform, "", "1", activity.areaType);
            holder.result = result;
        } catch (HttpException e) {
            // Only HTTP failures reach the callback as an error. An ApiException leaves both
            // fields unset, and TopicListLoadCallback treats the null result as a failure.
            holder.e = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
