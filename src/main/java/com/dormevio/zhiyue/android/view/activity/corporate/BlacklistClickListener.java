/*
 * Runs when the block confirmation is accepted. It asks the Rong IM client to add the page owner's
 * userId to its blacklist and passes itself to RongBlacklistCallback, which continues when the IM
 * call answers. NBS instrumentation brackets the click.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.imlib.RongIMClient;

/**
 * Confirms the block: the IM blacklists the owner first, then RongBlacklistCallback blocks the
 * owner on the server.
 */
@NBSInstrumented
class BlacklistClickListener implements DialogHelper.DialogClickListener {
    final CorporateHomeHeaderView parentHolder;

    /**
     * Takes the header from the BlockClickListener that opened the dialog, so both act on the same
     * page.
     */
    BlacklistClickListener(BlockClickListener listener) {
        this.parentHolder = listener.parentHolder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The call is asynchronous: onClick returns before the blacklist result arrives.
        RongIMClient.getInstance().addToBlacklist(parentHolder.userId, new RongBlacklistCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
