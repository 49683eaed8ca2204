package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.utils.ActionDispatcher;

/**
 * Hands the notification clicks that came before the app's initialization back to the receiver
 * once it ends.
 */
class MiPushAppInitListener extends ActionDispatcher.NoOpListener {
    final MiPushBroadcastReceiver receiver;

    MiPushAppInitListener(MiPushBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void doEnd() {
        // Unregistered before the replay, so this listener acts on one end of initialization only.
        ActionDispatcher.getInstance().removeListener(this);
        for (MiPushBroadcastReceiver.PushMessageHolder holder : receiver.bindList) {
            receiver.bindList.remove(holder);
            // Each held click leaves bindList as it is replayed, so it is handled once.
            receiver.onNotificationMessageClicked(holder.getContext(), holder.getMiPushMessage());
        }
    }
}
