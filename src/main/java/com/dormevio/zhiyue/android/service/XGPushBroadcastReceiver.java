/*
 * Receives XG push registration results and text messages and routes each through one of two
 * paths. A non-blank token goes to handleToken, which reports it with a TokenReportTask. A
 * non-blank message content goes to handleMessage, which submits an XGMessageTask to the
 * application's TaskDispatcher. Either value is queued in its own list while the application's
 * init counter is below one, and for each list a separate ActionDispatcher listener is registered.
 * Every other callback does nothing.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信鸽推送service
 */
public class XGPushBroadcastReceiver extends XGPushBaseReceiver {

    /**
     * Listener and list for tokens received before app init; both stay null until the first such
     * token arrives.
     */
    ActionDispatcher.NoOpListener tokenAppInitListener;

    CopyOnWriteArrayList<String> pendingTokens;

    /**
     * Listener and list for message contents received before app init, kept apart from the token
     * pair so the two can be handled separately.
     */
    ActionDispatcher.NoOpListener messAppInitImp;

    CopyOnWriteArrayList<String> messList;

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (message != null) {
            String token = message.getToken();
            // Blank tokens are not handled, but they are still logged below.
            if (StringUtils.isNotBlank(token)) {
                handleToken(token);
            }

            LogUtils.logInfoWrapped("XGPushBroadcastReceiver", "onRegisterResult:" + token);
        }
    }

    /**
     * While the init counter is below one the token is only queued. After init it is reported at
     * once; the blank check there repeats the one onRegisterResult already makes.
     */
    final void handleToken(String token) {
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            LogUtils.logDebug("XGPushBroadcastReceiver", "XGPush onToken < 1 ");
            if (pendingTokens == null) {
                pendingTokens = new CopyOnWriteArrayList<>();
            }
            if (tokenAppInitListener == null) {
                tokenAppInitListener = new XGTokenAppInitListener(this);
            }
            ActionDispatcher.getInstance().addListener(tokenAppInitListener);
            pendingTokens.add(token);
        } else {
            if (StringUtils.isNotBlank(token)) {
                LogUtils.logInfo("XGPushBroadcastReceiver", "onToken:" + token);
                reportToken(token);
            }
        }
    }

    /**
     * Follows the same deferral pattern as handleToken, using the message list and listener
     * instead.
     */
    final void handleMessage(String content) {
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            LogUtils.logDebug("XGPushBroadcastReceiver", "XGPush onMessage < 1 ");
            if (messList == null) {
                messList = new CopyOnWriteArrayList<>();
            }
            if (messAppInitImp == null) {
                messAppInitImp = new XGMessageAppInitListener(this);
            }
            ActionDispatcher.getInstance().addListener(messAppInitImp);
            messList.add(content);
        } else {
            if (StringUtils.isNotBlank(content)) {
                LogUtils.logInfo("XGPushBroadcastReceiver", "onMessage:" + content);
                getTaskDispatcher().submit(new XGMessageTask(this, content));
            }
        }
    }

    /**
     * The unregister, tag, click and show callbacks are left empty; this receiver only acts on
     * registration results and text messages.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (message != null) {
            String content = message.getContent();
            LogUtils.logInfoWrapped("XGPushBroadcastReceiver", "onTextMessage:" + content);
            if (StringUtils.isNotBlank(content)) {
                handleMessage(content);
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }

    TaskDispatcher getTaskDispatcher() {
        return ZhiyueApplication.getInstance().getTaskDispatcher();
    }

    private void reportToken(final String token) {
        // Each call creates a new task for the token and executes it right away.
        new TokenReportTask(this, token).execute();
    }

}
