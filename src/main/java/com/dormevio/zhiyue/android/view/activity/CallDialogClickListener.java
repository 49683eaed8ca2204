/*
 * Handles the confirm button of the call dialog built by DoPhoneJsApi: on click it opens a "tel:"
 * URI for the stored number through KeyboardUtils.openUri, with the JS API's activity as the
 * context.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CallDialogClickListener implements DialogHelper.DialogClickListener {
    final DoPhoneJsApi phoneJsApi;
    final String telephone;

    CallDialogClickListener(DoPhoneJsApi doPhoneJsApi, String str) {
        phoneJsApi = doPhoneJsApi;
        telephone = str;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The number is appended as it is, so "123 456" becomes "tel:123 456".
        KeyboardUtils.openUri(phoneJsApi.activity, "tel:" + telephone);
        NBSActionInstrumentation.onClickEventExit();
    }
}
