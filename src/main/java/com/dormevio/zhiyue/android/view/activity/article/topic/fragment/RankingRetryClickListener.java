/*
 * Click handler for the retry button in the ranking list's error footer; it asks the fragment's
 * adapter to start a refresh, inside click instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RankingRetryClickListener implements View.OnClickListener{

    final RankingResultCallback callback;
    RankingRetryClickListener(RankingResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The fragment is reached through the result callback that installed this listener.
        callback.fragment.adapter.setRefreshing();
        NBSActionInstrumentation.onClickEventExit();
    }
}
