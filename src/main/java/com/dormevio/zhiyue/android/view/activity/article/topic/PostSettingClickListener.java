/*
 * Click handler that opens the link input dialog, prefilled with the link URL copy held in the
 * user settings. The instrumentation enter and exit calls wrap the dialog call.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PostSettingClickListener implements View.OnClickListener {
    final SubjectPostActivity activity;

    PostSettingClickListener(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.showLinkInputDialog(activity.userSettings.getLinkUrlCopy());
        NBSActionInstrumentation.onClickEventExit();
    }
}
