package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The counts of what is new for the user (new items of a clip, unread chats), shown by the
 * counters that the screens register (on tabs, buttons, grid items, avatars) under a type and a
 * clip. A count is added to or set on every counter of its type and clip; the counts of a clip go
 * back to 0 once its feed has been loaded (markUpdated).
 */
public class FollowHelper {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;

    static final TagRegistry registry = new TagRegistry();
    static final AppBadgeCounter appBadge = new AppBadgeCounter();

    public static TagRegistry getRegistry() {
        return registry;
    }

    /**
     * Shows the counts of the type for the clip on the counter (variant: one of several counters
     * of the same type and clip, 0 to 11).
     */
    public static TaggedCounter register(Counter counter, int type, String clipId, int variant) {
        TaggedCounter taggedCounter = new TaggedCounter(counter, type, clipId, variant);
        registry.add(taggedCounter);
        return taggedCounter;
    }

    public static void unregister(TaggedCounter counter) {
        registry.remove(counter);
    }

    /**
     * A count of the type for the clip: added (ACTION_ADD) to its counters or set (ACTION_SET) on
     * them; toAppBadge shows it on the app's launcher icon too.
     */
    public static void updateCount(Context context, int action, int count, int type, String clipId, boolean toAppBadge) {
        for (TaggedCounter counter : registry.findAll(type, clipId)) {
            if (action == ACTION_ADD) {
                counter.add(count);
            } else if (action == ACTION_SET) {
                counter.set(count);
            }
        }
        if (toAppBadge) {
            if (action == ACTION_ADD) {
                appBadge.add(count);
            } else if (action == ACTION_SET) {
                appBadge.set(count);
            }
        }
    }

    /**
     * The clip's feed was just loaded: what was new in it is seen, its counters go back to 0.
     */
    public static void markUpdated(Context context, String clipId) {
        List<TaggedCounter> counters = new ArrayList<TaggedCounter>(registry.keySet());
        for (TaggedCounter counter : counters) {
            if (StringUtils.equals(counter.tag, clipId)) {
                registry.entries.get(counter).reset();
            }
        }
    }

    /**
     * The unread chats go to the counters of the type for the clip (the chat's tab or item).
     */
    public static RongCloudEvent.IChattingMessageCountHandle watchChatCount(Context context, int type, ClipMeta clip) {
        ChatCountHandler handler = new ChatCountHandler(context, type, clip);
        RongCloudEvent.getInstance().addChattingMessageCountHandle(handler);
        return handler;
    }
}
