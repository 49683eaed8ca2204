package com.dormevio.zhiyue.android.utils.im;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the chat client's events (its owner fills it in): the count of unread chat
 * messages goes to the handlers that watch it.
 */
public class RongCloudEvent {

    /**
     * Told the count of unread chat messages whenever it changes.
     */
    public interface IChattingMessageCountHandle {
        void handle(int count);
    }

    private static final RongCloudEvent INSTANCE = new RongCloudEvent();

    private final List<IChattingMessageCountHandle> countHandles = new ArrayList<IChattingMessageCountHandle>();

    public static RongCloudEvent getInstance() {
        return INSTANCE;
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
        synchronized (this) {
            handles = new ArrayList<IChattingMessageCountHandle>(countHandles);
        }
        for (IChattingMessageCountHandle handle : handles) {
            handle.handle(count);
        }
    }
}
