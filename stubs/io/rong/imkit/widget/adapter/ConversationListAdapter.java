// Stand-in for the RongCloud IM kit's conversation list: each conversation is shown by the conversation provider of its type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter<UIConversation> {
    public ConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new ProviderContainerView(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIConversation data) {
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        provider.bindView(((ProviderContainerView) v).inflate(provider), position, data);
    }

    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getConversationType() == type) {
                return i;
            }
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItem(i).getConversationType() == type && getItem(i).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    /** The default rows show no portrait, so there is nothing for the listener to hear. */
    public void setOnPortraitItemClick(OnPortraitItemClick click) {
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);

        boolean onPortraitItemLongClick(View view, UIConversation data);
    }
}
