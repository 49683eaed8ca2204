/*
 * Handles the sort-by-time option in the expert search popup. It closes the popup and, if sort is
 * not already "1", switches to it, sets next to 0 and reloads the experts.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SortByTimeClickListener implements View.OnClickListener {
    final ExpertSearchActivity activity;
    final PopupWindow popupWindow;

    SortByTimeClickListener(ExpertSearchActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        popupWindow.dismiss();
        if (!StringUtils.equals("1",activity.sort)) {
            // next is set to 0 before loadExperts, so the reload does not carry over the value
            // from the previous sort.
            activity.next=0;
            activity.sort="1";
            activity.loadExperts();
        }
        // The label is set even when the sort was already by time, and no reload happens in that
        // case.
        activity.sortText.setText("按时间排序");
        NBSActionInstrumentation.onClickEventExit();
    }
}
