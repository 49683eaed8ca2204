/*
 * Receives Xiaomi push callbacks on top of the RongCloud Xiaomi receiver and turns notification
 * clicks into Android Messages for the application's MiPushHandler. A click whose extras hold the
 * from_app_self key forwards its raw content. Any other click is parsed as a RongCloud JSON
 * payload, mapped to a PushVO and forwarded as JSON. Clicks that arrive while the application's
 * init counter is below one are queued in bindList, and an ActionDispatcher listener is registered
 * for them. A successful register result commits the token through ZhiyueModel and stores it in
 * the app settings with a timestamp.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.NumberUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonMapperHolder;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.RongPushClient;
import io.rong.push.platform.mi.MiMessageReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 小米推送service
 */
public class MiPushBroadcastReceiver extends MiMessageReceiver {
    private static final String TAG = "MiPushBroadcastReceiver";
    /**
     * Holds the content of the latest pass-through, arrived or clicked message; each of those
     * callbacks overwrites it, so it only reflects the most recent one.
     */
    private String mMessage;
    /**
     * Extra key that marks a push the app sent itself, as opposed to one relayed for RongCloud.
     */
    private static final String PUSH_MESSAGE_IS_FROM_SELF = "from_app_self";

    /**
     * 发送消息到主线程handler
     */
    public static final int SEND_MESSAGE_TO_MAIN_THREAD = 1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The superclass is called first so the RongCloud receiver still gets the message before
        // the content is cached.
        super.onReceivePassThroughMessage(context, message);
        mMessage = message.getContent();
        LogUtils.logInfo(TAG, "onReceivePassThroughMessage:" + mMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.logInfo(TAG, "cutt onNotificationMessageClicked 1");
        LogUtils.logInfo(TAG, "cutt onNotificationMessageClicked 2");
        // A counter below one means app init has not completed, so the click is queued instead of
        // being handled now.
        if (ZhiyueApplication.getInstance().appInitCount.get() < 1) {
            LogUtils.logDebug(TAG, "mipush onNotificationMessageClicked < 1 ");
            // The list and listener are created lazily on the first deferred click and then reused
            // by every later one.
            if (bindList == null) {
                bindList = new CopyOnWriteArrayList<PushMessageHolder>();
            }
            if (bindAppInitImp == null) {
                bindAppInitImp = new MiPushAppInitListener(this);
            }
            ActionDispatcher.getInstance().addListener(bindAppInitImp);
            // Context and message are queued together so the click can later be handled with its
            // original arguments.
            bindList.add(new PushMessageHolder(context, message));
        } else {
            mMessage = message.getContent();
            LogUtils.logInfo(TAG, "onNotificationMessageClicked:" + mMessage);
            // Only a non-empty extras map can carry the from_app_self marker; a missing or empty
            // map falls through to the RongCloud path.
            if (null != message.getExtra() && message.getExtra().size() > 0) {
                LogUtils.logInfo(TAG, "onNotificationMessageClicked Extra size : " + message.getExtra().size());
                if (message.getExtra().containsKey(PUSH_MESSAGE_IS_FROM_SELF)) {
                    LogUtils.logInfo(TAG, "onNotificationMessageClicked Is PUSH_MESSAGE_IS_FROM_SELF");
                    // A blank self-sent content is dropped. If the application has no
                    // MiPushHandler yet, the Message is obtained but never sent.
                    if (StringUtils.isNotBlank(mMessage)) {
                        Message msg = Message.obtain();
                        msg.obj = mMessage;
                        ZhiyueApplication.MiPushHandler miPushHandler = ZhiyueApplication.getInstance().getMiPushHandler();
                        if (null != miPushHandler) {
                            LogUtils.logInfo(TAG, "onNotificationMessageClicked miPushHandler.sendMessage");
                            miPushHandler.sendMessage(msg);
                        }
                    }
                } else {
                    LogUtils.logInfo(TAG, "onNotificationMessageClicked toRongCloud 1");
                    toRongCloud(mMessage);
                }
            } else {
                LogUtils.logInfo(TAG, "onNotificationMessageClicked toRongCloud 2");
                toRongCloud(mMessage);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        mMessage = message.getContent();
        LogUtils.logInfo(TAG, "onNotificationMessageArrived:" + mMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        LogUtils.logInfo(TAG, "onCommandResult:" + message.getCommand());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // The register command carries the token as its first argument. With no arguments the
        // token stays null and is still passed on.
        String command = message.getCommand();
        LogUtils.logInfo(TAG, "onReceiveRegisterResult:" + command + "--code is " + message.getResultCode());
        String token = null;
        List<String> arguments = message.getCommandArguments();
        if (null != arguments && arguments.size() > 0) {
            token = arguments.get(0);
        }
        if ("register".equals(command)) {
            // Result code 0 marks success; any other code skips the commit and the settings
            // update.
            if (message.getResultCode() == 0) {
                ZhiyueApplication zhiyueApplication = (ZhiyueApplication) context.getApplicationContext();
                long currentDate = Calendar.getInstance().getTimeInMillis();
                if (StringUtils.isNotBlank(token)) {
                    LogUtils.logInfoWrapped(TAG, token);
                }
                // The commit runs before the settings are written, and the token and time are
                // saved whatever the commit returns.
                commitClientId(zhiyueApplication.getZhiyueModel(), token);
                zhiyueApplication.getAppSettings().setLastXiaomiCid(token);
                zhiyueApplication.getAppSettings().setLastXiaomiCidCommitTime(currentDate);
            } else {
                toInitOtherPush();
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. A payload that fails to parse returns null
     * here, so nothing is sent.
     */
    private void toRongCloud(String mMessage) {
        RongCloudPushMessageFromMI rongCloudPushMessageFromMI = convertRongCloudMesageToPushVO(mMessage);
        if (null != rongCloudPushMessageFromMI) {
            PushVO push = pushNotificationMessageToPushV0(rongCloudPushMessageFromMI);
            try {
                String rongPushMsgStr = JsonWriter.toJson(push);
                LogUtils.logDebug(TAG, "toRongCloud rongPushMsgStr: " + rongPushMsgStr);
                if (StringUtils.isNotBlank(rongPushMsgStr)) {
                    Message msg = Message.obtain();
                    msg.obj = rongPushMsgStr;
                    ZhiyueApplication.MiPushHandler miPushHandler = ZhiyueApplication.getInstance().getMiPushHandler();
                    if (null != miPushHandler) {
                        miPushHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RongCloudPushMessageFromMI convertRongCloudMesageToPushVO(String fromMiMessage) {
        RongCloudPushMessageFromMI rongCloudPushMessageFromMI = null;
        try {
            LogUtils.logDebug(TAG, "convertRongCloudMesageToPushVO mMessage:" + fromMiMessage);
            // Parse or logging failures are caught below as Throwable, so the caller gets null
            // instead of an exception.
            rongCloudPushMessageFromMI = JsonParser.parseObjectWith(JsonMapperHolder.getMapper(), fromMiMessage, RongCloudPushMessageFromMI.class);
            LogUtils.logDebug(TAG,
                    "convertRongCloudMesageToPushVO FromUserId:" + rongCloudPushMessageFromMI.getFromUserId() + "   fromUserName:" + rongCloudPushMessageFromMI.getFromUserName());
        } catch (Throwable throwable) {
            LogUtils.logErrorWithTrace(TAG, "convertRongCloudMesageToPushVO  error ", throwable);
        }
        return rongCloudPushMessageFromMI;
    }

    private void toInitOtherPush() {
    }

    private void commitClientId(ZhiyueModel zhiyueModel, String fromMiMsg) {
        try {
            ActionMessage actionMessage;
            LogUtils.logInfoWrapped(TAG, "is do commit xiaomi token");
            // Clears the application's token-committed flag before committing; nothing in this
            // method sets it back.
            ZhiyueApplication.getInstance().setTokenCommitted(false);
            // The second argument "2" is passed to the model unchanged. A null result or a
            // non-zero code counts as a failed commit.
            actionMessage = zhiyueModel.commitToken(fromMiMsg, "2");
            if (null != actionMessage) {
                if (actionMessage.getCode() != 0) {
                    toInitOtherPush();
                } else {
                    LogUtils.logInfoWrapped(TAG, "is complete commit xiaomi token");
                }
            } else {
                toInitOtherPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            toInitOtherPush();
        }
    }

    private PushVO pushNotificationMessageToPushV0(RongCloudPushMessageFromMI rongCloudPushMessageFromMI) {
        ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
        int pid = 0;
        // A non-numeric app id leaves pid at 0.
        if (TextUtils.isDigitsOnly(zhiyueApplication.getAppId())) {
            pid = NumberUtils.parseInt(zhiyueApplication.getAppId());
        }
        long aid = 0;
        long qmid = NumberUtils.parseLong("1005");
        String msgSenderName = rongCloudPushMessageFromMI.getFromUserName();
        String msgContent = rongCloudPushMessageFromMI.getContent();
        // Sender name and content are joined with a colon, for example name "sender" and content
        // "hello" give "sender:hello".
        String msg = msgSenderName + ":" + msgContent;
        String fromId = rongCloudPushMessageFromMI.getFromUserId();
        String type = rongCloudPushMessageFromMI.getChannelType();
        String conversation = "";
        if (StringUtils.isNotBlank(type)) {
            // Only a numeric channel type equal to the GROUP ordinal marks a group chat. In that
            // case the task id becomes the sender's Po value instead of the user id, and
            // articleContent is "group"; otherwise articleContent stays empty.
            if (TextUtils.isDigitsOnly(type)
                    && Integer.valueOf(rongCloudPushMessageFromMI.getChannelType()) == RongPushClient.ConversationType.GROUP.ordinal()) {
                conversation = "group";
                fromId = rongCloudPushMessageFromMI.getFromUserPo();
            }
        }
        // The timestamp is stored as its decimal string.
        String ct = String.valueOf(rongCloudPushMessageFromMI.getTimestamp());
        PushVO push = new PushVO();
        push.setPid(pid);
        push.setAid(aid);
        push.setQmid(qmid);
        push.setMsg(msg);
        push.setType(1);
        push.setTaskid(fromId);
        push.setArticleContent(conversation);
        push.setCt(ct);
        return push;
    }

    /**
     * Both are null until the first click deferred before app init, and are package-private so the
     * listener built with this receiver shares the same instances.
     */
    ActionDispatcher.NoOpListener bindAppInitImp;
    CopyOnWriteArrayList<PushMessageHolder> bindList;

    /**
     * Pairs the context and message of a deferred click so they stay together while queued in
     * bindList.
     */
    class PushMessageHolder {
        Context context;
        MiPushMessage message;

        PushMessageHolder(Context context, MiPushMessage message) {
            this.context = context;
            this.message = message;
        }

        public Context getContext() {
            return context;
        }

        MiPushMessage getMiPushMessage() {
            return message;
        }
    }
}
