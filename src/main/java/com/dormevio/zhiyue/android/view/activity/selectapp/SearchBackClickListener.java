/*
 * Leaves search mode. It clears and unfocuses the search box, hides the back button that
 * SearchFocusListener showed, restores the full unfiltered list and hides the soft keyboard.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchBackClickListener implements View.OnClickListener{
    final SelectAppListActivity activity;

    SearchBackClickListener(SelectAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.searchEditText.setText("");
        activity.searchBackButton.setVisibility(View.GONE);
        activity.searchEditText.clearFocus();
        // Restores appItems directly instead of running a filter pass. No recommended app is
        // passed, even if the loaded data had one.
        activity.adapter.setList(activity.appItems,null);
        KeyboardUtils.hideSoftInput(activity.searchEditText, activity.getActivity(), true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
