/*
 * Click handler that does not switch right away. It opens a confirmation dialog asking whether to
 * switch back to the personal page style, with a switch button label. The
 * SwitchConfirmClickListener passed along with it is what calls switchToPersonalPage.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SwitchToPersonalClickListener implements View.OnClickListener {
  final CorporateHomeActivity activity;

  SwitchToPersonalClickListener(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    DialogHelper.showConfirmDialog(this.activity.getActivity(), LayoutInflater.from(this.activity.getActivity()), "你确认要切换回个人页样式吗？", "", "切换", new SwitchConfirmClickListener(this), null);
    NBSActionInstrumentation.onClickEventExit();
  }
}
