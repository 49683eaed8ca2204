/*
 * Applies a tapped subject label to the posting screen. It records the subject id and whether the
 * subject requires an image, then hides the subject chooser. It replaces the post text with the
 * title wrapped in "#", moves the cursor to the end and shows the subject's post notice.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubjectLabelClickListener implements View.OnClickListener {
    final SubjectLabelLoader owner;
    final TopicListBean subjectBean;

    SubjectLabelClickListener(SubjectLabelLoader owner, TopicListBean subjectBean) {
        this.owner = owner;
        this.subjectBean = subjectBean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        owner.activity.subjectId = subjectBean.getSubjectId();
        // Any non-zero mustHaveImage value counts as requiring a picture.
        owner.activity.subjectPic = subjectBean.getMustHaveImage() != 0;
        owner.activity.chooseTopicView.setVisibility(View.GONE);
        owner.activity.setText("#" + subjectBean.getTitle() + "#");
        // The cursor is set after setText so that typing continues after the label.
        owner.activity.postContent.setSelection(owner.activity.postContent.getText().length());
        owner.activity.showPostNotice(subjectBean.getPostNoticeholder());
        NBSActionInstrumentation.onClickEventExit();
    }
}
