/*
 * Click handler that opens the activity's image picker chooser. The instrumentation enter and exit
 * calls bracket the work so the click is recorded as one action.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ImagePickClickListener implements View.OnClickListener {
    final SubjectPostActivity activity;

    ImagePickClickListener(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.imagePicker.showChooser();
        NBSActionInstrumentation.onClickEventExit();
    }
}
