package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.utils.ActionDispatcher;

/**
 * Hands the messages that came before the app's initialization back to the receiver once it
 * ends.
 */
class XGMessageAppInitListener extends ActionDispatcher.NoOpListener {
    final XGPushBroadcastReceiver receiver;

    XGMessageAppInitListener(XGPushBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void doEnd() {
        // Unregistered before the replay, so this listener acts on one end of initialization only.
        ActionDispatcher.getInstance().removeListener(this);
        for (String content : receiver.messList) {
            receiver.messList.remove(content);
            // Each held message leaves messList as it is handled, so it is shown once.
            receiver.handleMessage(content);
        }
    }
}
