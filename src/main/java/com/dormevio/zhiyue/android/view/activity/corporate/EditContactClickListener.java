/*
 * Click handler on CorporateHomeEditActivity that edits nothing. It only shows a toast telling
 * verified merchants to ask an administrator for the change, between the instrumentation enter and
 * exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditContactClickListener implements View.OnClickListener {
  final CorporateHomeEditActivity activity;

  EditContactClickListener(CorporateHomeEditActivity corporateHomeEditActivity) {
    this.activity = corporateHomeEditActivity;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    ToastUtils.showMessage(this.activity.getActivity(), "认证商家请联系管理员修改");
    NBSActionInstrumentation.onClickEventExit();
  }
}
