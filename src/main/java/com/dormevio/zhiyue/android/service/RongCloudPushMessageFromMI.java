package com.dormevio.zhiyue.android.service;

/**
 * A chat message that the IM service pushes through Xiaomi's push (the content of the clicked
 * notification, as JSON): who sent it, in what conversation type, and its text and time.
 */
public class RongCloudPushMessageFromMI {
    /**
     * Fields are only read here. An instance carries what the clicked notification's JSON held; a
     * field it lacked stays null, or 0 for timestamp.
     */
    private String channelType;
    private String fromUserId;
    private String fromUserName;
    private String fromUserPo;
    private String content;
    private long timestamp;

    /**
     * The conversation type's ordinal (RongPushClient.ConversationType), as text.
     */
    public String getChannelType() {
        return channelType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    /**
     * The group that a group message was sent in.
     */
    public String getFromUserPo() {
        return fromUserPo;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
