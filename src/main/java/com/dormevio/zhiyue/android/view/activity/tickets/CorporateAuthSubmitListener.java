/*
 * Handles the submit button of a corporate authentication input dialog. It reads the name and
 * phone fields and checks that both are filled, then marks the form as busy. It then passes the
 * values and the dialog's views to MyTicketManagerActivity.submitCorporateAuth, which does the
 * actual submission. Any exception raised during the click is logged rather than thrown.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CorporateAuthSubmitListener implements View.OnClickListener {
    /**
     * Owner activity; it supplies the context for the toast and performs the submission itself.
     */
    final MyTicketManagerActivity activity;
    final EditText nameInput;
    final EditText phoneInput;
    final TextView statusView;
    final RelativeLayout progressLayout;
    final Dialog dialog;
    final RelativeLayout reviewLayout;
    final RelativeLayout doneLayout;

    CorporateAuthSubmitListener(MyTicketManagerActivity activity, EditText nameInput,
                                EditText phoneInput, TextView statusView,
                                RelativeLayout progressLayout, Dialog dialog,
                                RelativeLayout reviewLayout, RelativeLayout doneLayout) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.statusView = statusView;
        this.progressLayout = progressLayout;
        this.dialog = dialog;
        this.reviewLayout = reviewLayout;
        this.doneLayout = doneLayout;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            // Both values are trimmed, so input of only spaces counts as blank and is rejected
            // below.
            String name = nameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();

            if (StringUtils.isBlank(name) || StringUtils.isBlank(phone)) {
                ToastUtils.showMessage(activity.getActivity(), "姓名和手机号为必填项！");
            } else {
                // The busy state is shown before the call, so the progress layout is already
                // visible while submitCorporateAuth runs; the same views are handed over so the
                // activity can change them afterwards.
                statusView.setBackgroundResource(R.drawable.shape_bc_4_1_solid);
                progressLayout.setVisibility(View.VISIBLE);

                activity.submitCorporateAuth(name, phone, dialog, statusView, reviewLayout, doneLayout, progressLayout);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("cuttDialog", "createCorporateAuthInputDialog error ", e);
        }
        // Placed after the catch, so the exit event is recorded even when the submission throws.
        NBSActionInstrumentation.onClickEventExit();
    }
}
