/*
 * Click handler for a sort option in a popup on ExpertSearchActivity. It closes the popup, and if
 * sort is not already "0" it sets sort to "0", sets next to 0 and reloads the experts. The sort
 * label is set either way.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SortPopupClickListener implements View.OnClickListener {
    final ExpertSearchActivity expertSearchActivity;
    final PopupWindow popupWindow;

    SortPopupClickListener(ExpertSearchActivity expertSearchActivity, PopupWindow popupWindow) {
        this.expertSearchActivity = expertSearchActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        popupWindow.dismiss();
        // Choosing the current sort again skips the reload; for example, clicking sort "0" twice
        // loads only once.
        if (!StringUtils.equals("0", this.expertSearchActivity.sort)) {
            this.expertSearchActivity.next = 0;
            this.expertSearchActivity.sort = "0";
            this.expertSearchActivity.loadExperts();
        }
        // The label is written even when no reload happens.
        this.expertSearchActivity.sortText.setText("按认可排序");
        NBSActionInstrumentation.onClickEventExit();
    }
}
