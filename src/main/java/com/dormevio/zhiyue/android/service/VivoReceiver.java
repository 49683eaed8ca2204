/*
 * Handles vivo notification clicks by sending the "payload" parameter of each clicked message to
 * the application's TaskDispatcher as a VivoPayloadTask. While the application's init counter is
 * below one, the clicked messages are queued in bindList and a VivoAppInitListener is registered
 * with ActionDispatcher. The registration id callback only logs the id.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * vivo推送接收
 */
public class VivoReceiver extends OpenClientPushMessageReceiver {
    /**
     * Created lazily on the first click deferred before app init, then reused for later deferred
     * clicks.
     */
    ActionDispatcher.NoOpListener bindAppInitImp;
    CopyOnWriteArrayList<UPSNotificationMessage> bindList;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // Any failure, including messages with no params map, is caught and logged, so the click
        // is dropped without an exception escaping the receiver.
        try {
            String customContentString = msg.getSkipContent();
            String notifyString = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContentString;
            LogUtils.logDebug("VivoReceiver", "notifyString  " + notifyString);
            LogUtils.logDebug("VivoReceiver", "onNotificationMessageClicked  " + msg.getContent() + "--" + msg.getParams().get("payload"));
            if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
                LogUtils.logDebug("VivoReceiver", "onNotificationMessageClicked atomicCount < 1 ");
                if (bindList == null) {
                    bindList = new CopyOnWriteArrayList<>();
                }
                if (bindAppInitImp == null) {
                    // The listener is built with this receiver and the context of the first
                    // deferred click only.
                    bindAppInitImp = new VivoAppInitListener(this, context);
                }
                ActionDispatcher.getInstance().addListener(bindAppInitImp);
                bindList.add(msg);
            } else {
                dispatchPayload(msg.getParams().get("payload"));
            }
        } catch (Throwable throwable) {
            LogUtils.logErrorWithTrace("VivoReceiver", "onNotificationMessageClicked error ", throwable);
        }

    }


    /**
     * 单独一个方法处理payload
     *
     * @param payload
     */
    private void dispatchPayload(String payload) {
        // The payload string goes into the task as is, even when it is null; the true flag is
        // passed straight to submit.
        getTaskDispatcher().submit(new VivoPayloadTask(this, payload), true);
    }


    TaskDispatcher getTaskDispatcher() {
        return ZhiyueApplication.getInstance().getTaskDispatcher();
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtils.logDebug("VivoReceiver", "onReceiveRegId s " + s);
    }
}
