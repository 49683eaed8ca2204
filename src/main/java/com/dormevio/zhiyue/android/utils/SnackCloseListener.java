/*
 * Click handler for the popup's close icon. It logs a close event for the popup's current itemId,
 * then dismisses the popup. The two instrumentation calls enter and exit around this work.
 */
package com.dormevio.zhiyue.android.utils;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SnackCloseListener implements View.OnClickListener{

    final SnackPopupWindow popup;


    SnackCloseListener(SnackPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The log runs before the dismiss, so it reports the item that was on screen.
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.REPLY_COMMENT, "", popup.itemId,
                ClickTracker.ArticleSourceTypes.CLOSE, "", "", "");
        popup.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
