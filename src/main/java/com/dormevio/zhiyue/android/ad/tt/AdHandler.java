/*
 * Handler that forwards each non-null message to a listener it holds only weakly, so the handler
 * does not keep the listener reachable. Once the listener has been collected, messages are dropped
 * silently.
 */
package com.dormevio.zhiyue.android.ad.tt;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class AdHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    public AdHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (null != listener && null != msg) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

}
