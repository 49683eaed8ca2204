/*
 * Handles a tap on the splash ad image. It opens the ad's link through AdLinkOpener with a dismiss
 * callback that later finishes the ad activity, then cancels the ad activity's pending timeout.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AdImageClickListener implements View.OnClickListener {
    final AdLinkLoadCallback owner;
    final LinkBvo linkBvo;

    AdImageClickListener(AdLinkLoadCallback adLinkLoadCallback, LinkBvo linkBvo) {
        this.owner = adLinkLoadCallback;
        this.linkBvo = linkBvo;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        AdLinkOpener.open(owner.adActivity.getActivity(), linkBvo, new AdLinkDismissCallback(this));
        // After removal, handler and runnable are both set to null, so later taps skip this block
        // and SkipAdClickListener's null check finds no handler.
        if (owner.adActivity.timeoutHandler != null && owner.adActivity.runnable != null) {
            owner.adActivity.timeoutHandler.removeCallbacks(owner.adActivity.runnable);
            owner.adActivity.timeoutHandler = null;
            owner.adActivity.runnable = null;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
