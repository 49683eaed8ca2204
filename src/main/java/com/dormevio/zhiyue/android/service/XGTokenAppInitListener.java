/*
 * Once initialization ends, hands each token queued in the receiver's pendingTokens to
 * handleToken, taking it out of the queue first.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.utils.ActionDispatcher;

/**
 * Reports the tokens that came before the app's initialization once it ends.
 */
class XGTokenAppInitListener extends ActionDispatcher.NoOpListener {
    final XGPushBroadcastReceiver receiver;

    XGTokenAppInitListener(XGPushBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void doEnd() {
        // Unregisters first, so a later end does not run this again.
        ActionDispatcher.getInstance().removeListener(this);
        for (String token : receiver.pendingTokens) {
            receiver.pendingTokens.remove(token);
            receiver.handleToken(token);
        }
    }
}
