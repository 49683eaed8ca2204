/*
 * Closes a dialog that has two text inputs. On click it hides the soft keyboard for the first
 * input if that input has focus, otherwise for the second, and then dismisses the dialog. The
 * NBSActionInstrumentation enter and exit calls bracket this work.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogClickListener implements View.OnClickListener {
    final CorporateAuthJsApi dialogHelper;
    final EditText firstInput;
    final EditText secondInput;
    final Dialog dialog;

    DialogClickListener(CorporateAuthJsApi dialogHelper, EditText firstInput, EditText secondInput,
                        Dialog dialog) {
        this.dialogHelper = dialogHelper;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only one input is passed to hideKeyboard. When neither input is focused, the second one
        // is used.
        if (firstInput.isFocused())
            dialogHelper.hideKeyboard(firstInput);
        else
            dialogHelper.hideKeyboard(secondInput);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
