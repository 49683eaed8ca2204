/*
 * Click handler on the location select screen. It opens the app selection list, passing null and
 * the currently selected app id read from the user preferences.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LocationSelectClickListener implements View.OnClickListener {

    final SquareLocationSelectActivity activity;

    LocationSelectClickListener(SquareLocationSelectActivity squareLocationSelectActivity) {
        this.activity = squareLocationSelectActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        String code = ZhiyueApplication.getInstance().getUserPreferences().getSelectedAppId();

        SelectAppListActivity.startWithAppId(activity, null, code);
        NBSActionInstrumentation.onClickEventExit();
    }
}
