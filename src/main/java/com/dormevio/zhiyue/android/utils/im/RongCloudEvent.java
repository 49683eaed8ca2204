package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.utils.notification.NotificationHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the chat client: registers the app's messages' providers and the red packet
 * plugin with the kit, alerts the user to each message received, and tells the handlers that
 * watch it the count of messages received.
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {

    /**
     * Told the count of unread chat messages whenever it changes.
     */
    public interface IChattingMessageCountHandle {
        void handle(int count);
    }

    /**
     * Built when the class is first used. Its constructor registers it as the client's receive
     * listener, once a process.
     */
    private static final RongCloudEvent INSTANCE = new RongCloudEvent();

    private final List<IChattingMessageCountHandle> countHandles = new ArrayList<IChattingMessageCountHandle>();

    /**
     * Only onReceived raises it, and nothing here resets it. It counts messages received in this
     * process.
     */
    private int receivedCount;

    private RongCloudEvent() {
        RongIMClient.getInstance().addOnReceiveMessageListener(this);
    }

    public static RongCloudEvent getInstance() {
        return INSTANCE;
    }

    /**
     * The kit is set up once a process.
     */
    public static void init(Context context) {
        // An existing context means init already ran. Returning keeps the providers and the plugin
        // from being registered twice.
        if (RongContext.getInstance() != null) {
            return;
        }
        RongContext.init(context);
        RongContext rongContext = RongContext.getInstance();
        rongContext.registerMessageTemplate(new Customize2MessageItemProvider());
        rongContext.registerMessageTemplate(new Customize3ImageTextMessageItemProvider());
        rongContext.registerMessageTemplate(new Customize3OnlyTextMessageItemProvider());
        rongContext.registerMessageTemplate(new OpenRedPackageMessageItemProvider());
        rongContext.registerPlugin(new RedPlugin());
    }

    /**
     * The sender as the app's messages carry it (with the V and medal icons), once a message of
     * theirs came in.
     */
    public IMUserInfo getUser(String userId) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        // Null when the cache has no entry, or when the entry is a plain UserInfo.
        return userInfo instanceof IMUserInfo ? (IMUserInfo) userInfo : null;
    }

    @Override
    public void onReceived(Message message) {
        // Messages in the SEND direction neither alert the user nor count.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            ZhiyueApplication application = ZhiyueApplication.getInstance();
            NotificationHelper.alertUser(application, application.getUserPreferences());
            // Example: the third message received tells the handlers 3.
            onChattingMessageCount(++receivedCount);
        }
    }

    public synchronized void addChattingMessageCountHandle(IChattingMessageCountHandle handle) {
        countHandles.add(handle);
    }

    public synchronized void removeChattingMessageCountHandle(IChattingMessageCountHandle handle) {
        countHandles.remove(handle);
    }

    /**
     * The client's count of unread messages changed.
     */
    public void onChattingMessageCount(int count) {
        List<IChattingMessageCountHandle> handles;
        // The handlers are copied under the lock and called outside it, so a handler may add or
        // remove handles while it runs.
        synchronized (this) {
            handles = new ArrayList<IChattingMessageCountHandle>(countHandles);
        }
        for (IChattingMessageCountHandle handle : handles) {
            handle.handle(count);
        }
    }
}
