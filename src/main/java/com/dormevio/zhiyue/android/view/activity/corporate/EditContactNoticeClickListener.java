/*
 * Shows the same toast as EditContactClickListener, telling verified merchants to have an
 * administrator make the change. The click leaves the form untouched and is wrapped in the
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditContactNoticeClickListener implements View.OnClickListener {
  final CorporateHomeEditActivity activity;

  EditContactNoticeClickListener(CorporateHomeEditActivity corporateHomeEditActivity) {
    this.activity = corporateHomeEditActivity;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    ToastUtils.showMessage(this.activity.getActivity(), "认证商家请联系管理员修改");
    NBSActionInstrumentation.onClickEventExit();
  }
}
