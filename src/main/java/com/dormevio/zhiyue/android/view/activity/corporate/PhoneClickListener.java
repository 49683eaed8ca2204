/*
 * Dials the given phone number from a dialog button by opening a "tel:" URI through
 * KeyboardUtils.openUri. For example, "12345" becomes "tel:12345".
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhoneClickListener implements DialogHelper.DialogClickListener {
    final CorporateHomeHeaderView presenter;
    final String phone;

    PhoneClickListener(CorporateHomeHeaderView presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // String concatenation turns a null phone into "tel:null" rather than throwing.
        KeyboardUtils.openUri(presenter.activity, "tel:" + phone);
        NBSActionInstrumentation.onClickEventExit();
    }
}
