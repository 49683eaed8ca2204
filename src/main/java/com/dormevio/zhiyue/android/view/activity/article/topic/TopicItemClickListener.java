/*
 * Hands the tapped topic back to the activity that opened this screen: it builds a result intent
 * with the title, the subject id and the bean's must-have-image value, sets RESULT_OK and finishes
 * the activity.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicItemClickListener implements View.OnClickListener {
    final TopicItemBinder                         binder;
    final SubjectSearchActivity.SearchResultHolder holder;
    final TopicListBean                            bean;

    TopicItemClickListener(TopicItemBinder binder,SubjectSearchActivity.SearchResultHolder holder,TopicListBean bean) {
        this.binder = binder;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v){
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final Intent intent = new Intent();
        // The title is read from the text view as displayed, and toString drops any highlight
        // span, so the caller receives plain text.
        intent.putExtra("RESULT_SEARCH_SUBJECT", holder.titleText.getText()
                .toString());
        // These extra keys are what the receiving activity must read; renaming any of them breaks
        // that hand-off.
        intent.putExtra("RESULT_SEARCH_SUBJECT_ID", bean.getSubjectId());
        intent.putExtra("RESULT_SEARCH_SUBJECT_PIC", bean.getMustHaveImage());
        binder.activity.setResult(Activity.RESULT_OK, intent);
        binder.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
