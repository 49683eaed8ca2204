/*
 * Submit handler for an authentication input dialog. It reads and trims the name and phone fields
 * and rejects the click when either is blank. Otherwise it restyles the submit view, shows the
 * error layout and hides the keyboard. It then hands the values and all the dialog views to
 * CorporateAuthJsApi.submitInfo, which decides what is shown next.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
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
class AuthSubmitClickListener implements View.OnClickListener {
    final CorporateAuthJsApi callback;
    final EditText nameField;
    final EditText phoneField;
    final Activity activity;
    final TextView submitView;
    final RelativeLayout errorLayout;

    final Dialog dialog;
    final RelativeLayout progressLayout;
    final RelativeLayout resultLayout;

    AuthSubmitClickListener(CorporateAuthJsApi callback, EditText nameField, EditText phoneField, Activity activity, TextView submitView, RelativeLayout errorLayout,
                            final Dialog dialog, final RelativeLayout progressLayout, final RelativeLayout resultLayout) {
        this.callback = callback;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.activity = activity;
        this.submitView = submitView;
        this.errorLayout = errorLayout;
        this.dialog = dialog;
        this.progressLayout = progressLayout;
        this.resultLayout = resultLayout;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the handler. The early return makes its own
        // exit call so that each enter is matched.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            String name = nameField.getText().toString().trim();
            String phone = phoneField.getText().toString().trim();
            if (StringUtils.isBlank(name) || StringUtils.isBlank(phone)) {
                // The toast says that name and phone number are required. A field holding only
                // whitespace counts as blank after trimming.
                ToastUtils.showMessage(activity, "姓名和手机号为必填项！");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            submitView.setBackgroundResource(R.drawable.shape_bc_4_1_solid);
            errorLayout.setVisibility(View.VISIBLE);

            // The keyboard is hidden for the name field when it has focus; otherwise the phone
            // field is used, even when neither field has focus.
            if (nameField.isFocused()) {
                callback.hideKeyboard(nameField);
            } else {
                callback.hideKeyboard(phoneField);
            }
            callback.submitInfo(name, phone, dialog, submitView, progressLayout, resultLayout, errorLayout);

        } catch (Exception ex) {
            // Any exception in the steps above is logged and swallowed, so the exit call below
            // still runs.
            LogUtils.logErrorWithTrace("cuttDialog", "createCorporateAuthInputDialog error ", ex);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


}
