/*
 * Confirm action of the switch-to-personal dialog. It holds the SwitchToPersonalClickListener that
 * opened the dialog and, on click, asks that listener's CorporateHomeActivity to switch to the
 * personal page, inside the instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SwitchConfirmClickListener implements DialogHelper.DialogClickListener {
  final SwitchToPersonalClickListener switchListener;

  SwitchConfirmClickListener(SwitchToPersonalClickListener switchToPersonalClickListener) {
    this.switchListener = switchToPersonalClickListener;
  }

  @Override // com.dormevio.zhiyue.android.view.widget.DialogHelper.DialogClickListener
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    this.switchListener.activity.switchToPersonalPage();
    NBSActionInstrumentation.onClickEventExit();
  }
}
