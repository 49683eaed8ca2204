// Stand-in for the RongCloud IM client: there is no IM server; it delivers only the messages handed to receiveMessage, a message sent shows only in its own conversation here, and blacklisting a user succeeds locally.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private final List<OnReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Hands in a message as the IM service would deliver it; the listeners get it on the main thread.
     */
    public void receiveMessage(final Message message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (OnReceiveMessageListener listener : listeners) {
                listener.onReceived(message);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiveMessage(message);
                }
            });
        }
    }

    /**
     * Sends a message: with no IM server it goes nowhere, and its conversation here shows it as sent
     * (the listeners get it as they get a message received); the callback hears that it went.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // Unlike the real client, onAttached, delivery and onSuccess all happen before sendMessage
        // returns, within this one call.
        if (callback != null) {
            callback.onAttached(message);
        }
        receiveMessage(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        listeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        listeners.remove(listener);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        callback.onSuccess();
    }

    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        PARAMETER_ERROR("parameter error");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
