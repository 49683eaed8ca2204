// Stand-in for the RongCloud IM kit's mention manager: puts "@name " into the input bar of the conversation on screen.
package io.rong.imkit.mention;

import android.text.TextUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private WeakReference<RongExtension> extension = new WeakReference<>(null);

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setExtension(RongExtension extension) {
        this.extension = new WeakReference<>(extension);
    }

    public void mentionMember(Conversation.ConversationType conversationType, String targetId, String userId) {
        RongExtension current = extension.get();
        if (current == null || current.getConversationType() != conversationType || !TextUtils.equals(current.getTargetId(), targetId)) {
            return;
        }
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        String name = userInfo != null && userInfo.getName() != null ? userInfo.getName() : userId;
        current.getInputEditText().append("@" + name + " ");
    }
}
