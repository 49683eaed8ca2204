/*
 * Confirm-button listener for the add-clerk dialog. It reads and trims the phone number typed into
 * the dialog's EditText and rejects a blank entry with a prompt toast. Otherwise it hides the soft
 * keyboard and asks ClerkManagerActivity to add the clerk. The dialog is passed along so
 * AddClerkCallback can dismiss it on success.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClerkPhoneInputClickListener implements View.OnClickListener {
    final Dialog dialog;
    final ClerkManagerActivity activity;
    final EditText textInput;

    ClerkPhoneInputClickListener(ClerkManagerActivity clerkManagerActivity, EditText editText, Dialog dialog) {
        this.activity = clerkManagerActivity;
        this.textInput = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            String cellphone = this.textInput.getText().toString().trim();
            // Trimming first means that input made only of spaces counts as blank, and the dialog
            // stays open.
            if (StringUtils.isBlank(cellphone)) {
                ToastUtils.showMessage(this.activity.getActivity(), "请输入店员生活圈注册手机号");
            } else {
                // The string "input_method" equals Context.INPUT_METHOD_SERVICE, and flag 2 equals
                // InputMethodManager.HIDE_NOT_ALWAYS.
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                if (this.textInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.textInput.getWindowToken(), 2);
                }
                this.activity.addClerk(cellphone, this.dialog);
            }
        } catch (Exception e) {
            // Any exception is only logged and the dialog is left as it is.
            LogUtils.logErrorWithTrace("cuttDialog", "createCorporateAuthInputDialog error ", e);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
