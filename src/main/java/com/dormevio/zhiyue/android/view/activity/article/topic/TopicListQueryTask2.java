/*
 * Fetches one page of topic list data in the background. The query uses the fragment's clip,
 * subject, page, page size, inform value and sort.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;

class TopicListQueryTask2
  extends AsyncQueryTask<TopicListMainBean> {
  final TopicListController fragment;

  TopicListQueryTask2(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void query(AsyncQueryTask<TopicListMainBean>.QueryResult taskResult)
    throws Exception {
    try {
      // Reads page and the other fragment fields when the query runs, so they must be set before
      // the task starts.
      taskResult.result = fragment.zhiyueModel.subjectItems(fragment.clipId, fragment.subjectId, fragment.page, fragment.pageSize, fragment.inform, fragment.sort, "1", "");
      return;
    } catch (HttpException e) {
      taskResult.e = e;
      e.printStackTrace();
      return;
    } catch (ApiException e) {
      e.printStackTrace();
    }
  }
}
