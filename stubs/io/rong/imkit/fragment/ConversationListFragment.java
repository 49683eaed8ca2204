// Stand-in for the RongCloud IM kit's conversation list screen: one row per conversation of the messages handed in, the latest first.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Starts empty and fills only from messages delivered while its view exists, putting each one's
 * conversation first; the kit's fragment also loads the stored conversations.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;

    private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public void onReceived(Message message) {
            int position = adapter.findPosition(message.getConversationType(), message.getTargetId());
            UIConversation conversation;
            if (position < 0) {
                conversation = new UIConversation(message);
            } else {
                conversation = adapter.getItem(position);
                conversation.update(message);
                adapter.remove(position);
            }
            adapter.add(conversation, 0);
            adapter.notifyDataSetChanged();
        }
    };

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RongContext.init(getContext());
        ListView list = new ListView(getContext());
        adapter = onResolveAdapter(getContext());
        list.setAdapter(adapter);
        RongIMClient.getInstance().addOnReceiveMessageListener(receiveListener);
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiveListener);
        super.onDestroyView();
    }
}
