// Stand-in for the RongCloud push client: the conversation types that a RongCloud push names by their ordinal.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP
    }
}
