// Stand-in for the RongCloud IM library: the kinds of conversation a message belongs to.
package io.rong.imlib.model;

public class Conversation {

    /**
     * The library's enum also has CHATROOM, SYSTEM, CUSTOMER_SERVICE and more; only these three
     * exist here.
     */
    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
