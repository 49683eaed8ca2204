/*
 * Click handler that opens the VIP login screen from the attention fragment's activity, passing
 * 200 as the second argument, inside click instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VipLoginClickListener implements View.OnClickListener{
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Uses the activity that the fragment cached when its view was created.
        VipLoginActivity.start(fragment.activity, 200);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Set in the constructor and read by onClick, even though it is declared after it.
     */
    final AttentionTopicFragment fragment;
    VipLoginClickListener(AttentionTopicFragment fragment){
        this.fragment = fragment;
    }
}
