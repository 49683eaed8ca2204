package com.dormevio.zhiyue.android.service;

import android.content.Context;

import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.vivo.push.model.UPSNotificationMessage;

/**
 * Hands the notification clicks that came before the app's initialization back to the receiver
 * once it ends, with the context of the first of them.
 */
class VivoAppInitListener extends ActionDispatcher.NoOpListener {
    final VivoReceiver receiver;
    final Context context;

    VivoAppInitListener(VivoReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void doEnd() {
        // Unregistered before the replay, so this listener acts on one end of initialization only.
        ActionDispatcher.getInstance().removeListener(this);
        for (UPSNotificationMessage message : receiver.bindList) {
            receiver.bindList.remove(message);
            // Every held click is replayed with the context given at construction, not the one it
            // arrived with.
            receiver.onNotificationMessageClicked(context, message);
        }
    }
}
