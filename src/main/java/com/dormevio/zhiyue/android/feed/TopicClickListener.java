/*
 * Opens the topic list for a tapped topic. The subject and clip IDs come from the article's
 * subject info when present and from the topic bean otherwise, and the owner's from and pos values
 * are passed along.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *话题点击事件，跳转到话题列表
 */
@NBSInstrumented
class TopicClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final SubjectArticleInfo subjectInfo;

    final TopicListBean topic;

    final Context context;

    TopicClickListener(ArticleRenderer owner,
                       SubjectArticleInfo subjectInfo, TopicListBean topic, Context context) {
        this.owner = owner;
        this.subjectInfo = subjectInfo;
        this.topic = topic;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        String subjectId = "";
        String clipId = "";
        // subjectInfo wins when non-null; when it is null, topic must be non-null or the click
        // throws. One branch always overwrites the empty-string defaults.
        if (subjectInfo != null) {
            subjectId = subjectInfo.getSubjectId();
            clipId = subjectInfo.getClipId();
        } else {
            subjectId = topic.getSubjectId();
            clipId = topic.getClipId();
        }
        // owner.from and owner.pos are read at click time, so changes made on the renderer after
        // construction are picked up.
        TopicListActivity.start(context, subjectId, clipId, owner.from, owner.pos);
        NBSActionInstrumentation.onClickEventExit();
    }
}
