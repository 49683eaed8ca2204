/*
 * Click handler for the search field's clear control. It empties the keyword and makes the field
 * focusable and focused again, so the user can type a new keyword at once. The monitoring agent's
 * enter and exit hooks bracket the work.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchClearListener implements View.OnClickListener {

    final EditText editText;
    final SquareSearchResultActivity activity;

    SearchClearListener(SquareSearchResultActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // clear search keyword
        editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        NBSActionInstrumentation.onClickEventExit();
    }
}
