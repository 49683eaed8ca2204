package com.dormevio.zhiyue.android.model.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The new-message flags of a user in a clip (someone liked or answered the user's post in a
 * topic): a message that comes in sets the flag with its type, the clip's topic page asks for it
 * (checkNewMsg) and clears it once the user has gone to the message center.
 */
public class AppCountsManager {

    /**
     * Told the type of the new message: "11" a like of a post, "12" a comment on it, "13" a like
     * of a comment, "14" a reply to one.
     */
    public interface NewMsgCallback {
        void msgType(String type);
    }

    private final Map<String, String> newMsgTypes = new HashMap<String, String>();

    private static String key(String userId, String clipId) {
        return userId + "/" + clipId;
    }

    public synchronized void setNewMsgFlag(String userId, String clipId, String type) {
        newMsgTypes.put(key(userId, clipId), type);
    }

    public synchronized void clearNewMsgFlag(String userId, String clipId) {
        newMsgTypes.remove(key(userId, clipId));
    }

    /**
     * Tells the callback the flag's type, when the user has a new message in the clip.
     */
    public void checkNewMsg(String userId, String clipId, NewMsgCallback callback) {
        String type;
        synchronized (this) {
            type = newMsgTypes.get(key(userId, clipId));
        }
        if (type != null && callback != null) {
            callback.msgType(type);
        }
    }
}
