// Stand-in for the RongCloud IM kit's context: holds the registered message providers, plugins and listeners, and remembers the senders of the messages handed in.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.DefaultConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final IContainerItemProvider.ConversationProvider conversationTemplate = new DefaultConversationProvider();
    private final List<IPluginModule> plugins = new ArrayList<>();
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationClickListener conversationClickListener;

    private RongContext(Context base) {
        super(base);
        RongIMClient.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public void onReceived(Message message) {
                UserInfo userInfo = message.getContent() == null ? null : message.getContent().getUserInfo();
                if (userInfo != null) {
                    RongUserInfoManager.getInstance().setUserInfo(userInfo);
                }
            }
        });
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext());
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** Registers a provider for the content class that its @ProviderTag names. */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        messageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    /** The stand-in has no customer-service evaluation, so there is no provider for it. */
    public IContainerItemProvider.MessageProvider getEvaluateProvider() {
        return null;
    }

    /** Every conversation type is shown by the default row content. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationTemplate;
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        return getConversationTemplate(conversationType).getClass().getAnnotation(ConversationProviderTag.class);
    }

    public void registerPlugin(IPluginModule plugin) {
        plugins.add(plugin);
    }

    public List<IPluginModule> getPlugins() {
        return plugins;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public interface ConversationBehaviorListener {
        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);
    }

    public interface ConversationClickListener {
        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);
    }
}
