/*
 * Puts the fragment's refresh layout into its refreshing state when the header's refresh control
 * is tapped.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RefreshClickListener
  implements View.OnClickListener {
  final TopicHeaderHolder holder;

  RefreshClickListener(TopicHeaderHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Only the layout's refreshing state is set here. Any reload is left to the refresh layout's
    // own handling.
    holder.fragment.refreshLayout.setRefreshing();
    NBSActionInstrumentation.onClickEventExit();
  }
}
