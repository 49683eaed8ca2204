package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * Opens the push of a clicked vivo notification (its payload, a push as JSON) through the
 * launcher.
 */
class VivoPayloadTask implements Runnable {
    final VivoReceiver receiver;
    final String payload;

    VivoPayloadTask(VivoReceiver receiver, String payload) {
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The application is the context, so the task needs nothing from the broadcast that posted
        // it.
        ZhiyueApplication.MiPushHandler.openPush(ZhiyueApplication.getInstance(), payload);
    }
}
