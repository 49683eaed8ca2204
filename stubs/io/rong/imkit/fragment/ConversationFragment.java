// Stand-in for the RongCloud IM kit's conversation screen: lists the messages handed in for the conversation that the activity's intent names (extras "conversationType", a ConversationType name, and "targetId"), above the input bar; with no IM server, nothing is sent.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;

public class ConversationFragment extends Fragment {
    private MessageListAdapter adapter;
    private RongExtension extension;
    private Conversation.ConversationType conversationType;
    private String targetId;

    private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public void onReceived(Message message) {
            if (message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId)) {
                adapter.add(new UIMessage(message));
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        RongContext.init(context);
        Intent intent = getActivity().getIntent();
        String type = intent.getStringExtra("conversationType");
        conversationType = type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type);
        targetId = intent.getStringExtra("targetId");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, conversationType, targetId);
        layout.addView(extension);
        RongIMClient.getInstance().addOnReceiveMessageListener(receiveListener);
        return layout;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiveListener);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** With no IM server to send to, the text is only taken out of the input bar. */
    public void onSendToggleClick(View v, String text) {
        extension.getInputEditText().setText("");
    }

    /** The stand-in has no emoticon board. */
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    /** The stand-in has no voice input. */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    /** The stand-in has no voice input to switch to. */
    public void onSwitchToggleClick(View v, ViewGroup extensionBoard) {
    }

    /** With no IM server to send to, picked images are not sent. */
    public void onImageResult(LinkedHashMap<String, Integer> imageArray, boolean origin) {
    }
}
