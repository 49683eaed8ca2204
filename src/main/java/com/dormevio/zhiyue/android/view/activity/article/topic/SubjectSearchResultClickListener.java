/*
 * Sends the tapped search result back to the activity that started the search and closes the
 * search screen. The result intent carries the displayed title, the subject id and the
 * mustHaveImage value under fixed keys, which the receiving screen must read with the same names.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SubjectSearchResultClickListener implements View.OnClickListener {
    final SubjectSearchResultBinder owner;
    final SubjectSearchActivity.SearchResultHolder tag;
    final TopicListBean subjectBean;

    SubjectSearchResultClickListener(SubjectSearchResultBinder owner, SubjectSearchActivity.SearchResultHolder tag, TopicListBean subjectBean) {
        this.owner = owner;
        this.tag = tag;
        this.subjectBean = subjectBean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 返回选中的专题
        Intent intent = new Intent();
        // The title comes from the row's text view, so a blank title returns an empty string.
        intent.putExtra("RESULT_SEARCH_SUBJECT", tag.titleText.getText().toString());
        intent.putExtra("RESULT_SEARCH_SUBJECT_ID", subjectBean.getSubjectId());
        intent.putExtra("RESULT_SEARCH_SUBJECT_PIC", subjectBean.getMustHaveImage());
        // The result is set before finish so the caller receives the intent.
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
