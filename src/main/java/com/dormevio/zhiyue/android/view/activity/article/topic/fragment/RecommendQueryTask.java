/*
 * Runs the "recommend" subject-list API call for the fragment's clip. It places either the page or
 * the caught exception into the query result, which the result callback reads.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

/**
 * Loads one page of the clip's recommended topics at the fragment's offset and size.
 */
class RecommendQueryTask extends AsyncQueryTask<TopicAttentionMain> {
    final RecommendTopicFragment fragment;

    RecommendQueryTask(RecommendTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void query(AsyncQueryTask<TopicAttentionMain>.QueryResult output) {
        try {
            // offset, size and clipId are read from the fragment when the query runs, not when the
            // task is built. RecommendResultCallback moves offset forward after each page.
            output.result = ZhiyueApplication.getInstance().getApi().subjectList("recommend", fragment.offset, fragment.size,
                    fragment.clipId);
        } catch (HttpException e) {
            // Only HttpException and ApiException are stored here; any other exception is not
            // caught by this method.
            output.e = e;
        } catch (ApiException e) {
            output.e = e;
        }
    }
}
