package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.utils.notification.NotificationHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows an XG text message (a push as JSON) as a system notification that opens the push through
 * the launcher.
 */
class XGMessageTask implements Runnable {
    /**
     * Each push gets its own notification; its id is also the count of pushes shown, the badge.
     */
    static final AtomicInteger NOTICE_IDS = new AtomicInteger();

    final XGPushBroadcastReceiver receiver;
    final String content;

    XGMessageTask(XGPushBroadcastReceiver receiver, String content) {
        this.receiver = receiver;
        this.content = content;
    }

    @Override
    public void run() {
        PushVO push;
        try {
            push = JsonParser.parseObject(content, PushVO.class);
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("XGPushBroadcastReceiver", "message error ", e);
            // A message that doesn't parse is logged and dropped; no notification is shown.
            return;
        }
        if (push == null) {
            return;
        }
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        // Ids start at 1 and only grow while the process lives: the third push gets 3. No
        // notification replaces another, and the same value goes as id and as badge.
        int noticeId = NOTICE_IDS.incrementAndGet();
        NotificationHelper.sendPushNotification(application, application.getUserPreferences(), push.getType(), noticeId,
                "push", application.getAppName(), push.getMsg(), false, push, noticeId);
    }
}
