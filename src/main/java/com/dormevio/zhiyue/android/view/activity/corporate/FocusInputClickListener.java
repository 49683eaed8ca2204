/*
 * Click handler that closes the authentication input dialog. It hides the soft keyboard for the
 * name field when that field has focus, and otherwise for the phone field. It then dismisses the
 * dialog, all between instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FocusInputClickListener implements View.OnClickListener {
    final CorporateAuthJsApi callback;
    final EditText nameField;
    final EditText phoneField;
    final Dialog dialog;

    FocusInputClickListener(CorporateAuthJsApi callback, EditText nameField, EditText phoneField, Dialog dialog) {
        this.callback = callback;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only one field is passed to hideKeyboard; the phone field is the fallback whenever the
        // name field is not focused.
        if (nameField.isFocused()) {
            callback.hideKeyboard(nameField);
        } else {
            callback.hideKeyboard(phoneField);
        }
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
