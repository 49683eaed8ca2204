/*
 * Closes the corporate home screen when its back control is clicked by finishing the activity it
 * was built with; the finish call runs between the instrumentation enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
  final CorporateHomeActivity activity;

  BackClickListener(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    this.activity.finish();
    NBSActionInstrumentation.onClickEventExit();
  }
}
