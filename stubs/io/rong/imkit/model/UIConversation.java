// Stand-in for the RongCloud IM kit: a conversation as a row of the conversation list, built from the messages handed in.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private String title;
    private Uri iconUrl;
    private MessageContent messageContent;
    private int unReadMessageCount;

    public UIConversation(Message message) {
        conversationType = message.getConversationType();
        targetId = message.getTargetId();
        title = targetId;
        update(message);
    }

    /** Takes the latest message: its content, its sender's name and portrait, and one more unread if received. */
    public void update(Message message) {
        messageContent = message.getContent();
        UserInfo userInfo = new UIMessage(message).getUserInfo();
        if (userInfo != null && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            if (userInfo.getName() != null) {
                title = userInfo.getName();
            }
            if (userInfo.getPortraitUri() != null) {
                iconUrl = userInfo.getPortraitUri();
            }
        }
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            unReadMessageCount++;
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    /**
     * This is fixed here; the kit's UIConversation reports the conversation's own remind setting,
     * which may also be NO_REMIND or REMIND_ONLY.
     */
    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    /** The stand-in neither pins nor gathers conversations. */
    public boolean isTop() {
        return false;
    }

    public boolean getConversationGatherState() {
        return false;
    }
}
