/*
 * On a tap of the hide control, dismisses the topic tip and reports an add-entry record for this
 * subject with a fixed code.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TopicHideClickListener
  implements View.OnClickListener {
  final TopicListController fragment;

  TopicHideClickListener(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    fragment.dismissTip();
    // A new recorder is created on each tap, built from the application instance rather than the
    // activity.
    new HistoryRecorder(ZhiyueApplication.getInstance()).reportAddEntry(fragment.subjectId, "20003");
    NBSActionInstrumentation.onClickEventExit();
  }
}
