/*
 * Lays out each message row of a conversation on the messaging kit's adapter. newView inflates the
 * row and keeps its views in a ViewHolder. bindView looks up the provider registered for the
 * message content's class, lets it fill the content container, then sets alignment, portraits, the
 * checkbox and listeners. Picking state lives in showCheckbox and in each UIMessage's checked
 * flag, so a recycled row is restored from its message. Long presses go first to the kit's
 * conversation listeners, and only then to the provider or to mentioning the sender.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.imkit.RongContext;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's message rows: the sender's portrait on its side, the message as its provider
 * shows it, and a checkbox while messages are being picked (multi-select).
 * <p>
 * Its listeners are the nested classes CheckClickListener (a tap picks the message),
 * MessageLongClickListener (a long press on the message) and PortraitLongClickListener (a long
 * press on the portrait).
 */
public class CuttMessageListAdapter extends MessageListAdapter {
    /**
     * The kit's own context is not visible to the listeners, which are not adapters.
     */
    Context mContext;
    /**
     * Whether messages are being picked.
     */
    boolean showCheckbox;
    /**
     * Told whether any message is picked, as the picks change.
     */
    OnMessageCheckedChanged messageCheckedChanged;

    /**
     * Called after every tap while picking, with true when at least one message is checked.
     */
    public interface OnMessageCheckedChanged {
        void onCheckedEnable(boolean enable);
    }

    /**
     * Filled once in newView and stored as the row's tag, so bindView skips repeated findViewById
     * calls.
     */
    static class ViewHolder {
        CheckBox message_check;
        AsyncImageView leftIconView;
        AsyncImageView rightIconView;
        ProviderContainerView contentView;
    }

    public CuttMessageListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    /**
     * Walks every item on each call. With 3 messages of which the second is checked, it returns a
     * list holding only that one.
     */
    public List<UIMessage> getCheckedMessage() {
        List<UIMessage> checked = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isChecked()) {
                checked.add(getItem(i));
            }
        }
        return checked;
    }

    /**
     * Only a customer-service conversation asks for an evaluation, and the kit has none.
     */
    public boolean getNeedEvaluate(UIMessage data) {
        return false;
    }

    /**
     * The holder becomes the view's tag; bindView casts the tag back, so rows must come from this
     * method.
     */
    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.message_check = (CheckBox) view.findViewById(R.id.message_check);
        holder.leftIconView = (AsyncImageView) view.findViewById(R.id.rc_left);
        holder.rightIconView = (AsyncImageView) view.findViewById(R.id.rc_right);
        holder.contentView = (ProviderContainerView) view.findViewById(R.id.rc_content);
        view.setTag(holder);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // getNeedEvaluate returns false, so the provider is always the template registered for the
        // content's class.
        final IContainerItemProvider.MessageProvider provider = getNeedEvaluate(data)
                ? RongContext.getInstance().getEvaluateProvider()
                : RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        // With no provider the content is cleared and binding stops before portraits, checkbox and
        // listeners are set.
        if (provider == null) {
            holder.contentView.removeAllViews();
            return;
        }
        // The container inflates the provider's view, and the provider binds the message into it.
        View view = holder.contentView.inflate(provider);
        provider.bindView(view, position, data);

        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        // Centred providers stay centred. Otherwise a sent message goes to END and a received one
        // to START.
        int gravity = tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START;
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        // A portrait shows only if the provider's tag allows it, and only on the sender's side.
        holder.leftIconView.setVisibility(tag.showPortrait() && !send ? View.VISIBLE : View.GONE);
        holder.rightIconView.setVisibility(tag.showPortrait() && send ? View.VISIBLE : View.GONE);
        UserInfo userInfo = data.getUserInfo();
        // A sender without user info or portrait gives a null URL, passed with the default
        // portrait resource.
        String portrait = userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
        (send ? holder.rightIconView : holder.leftIconView).setAvatar(portrait, R.drawable.rc_default_portrait);

        // The checkbox follows the message's own flag, so a recycled row never keeps another
        // message's tick.
        holder.message_check.setVisibility(isShowCheckbox() ? View.VISIBLE : View.GONE);
        holder.message_check.setChecked(data.isChecked());
        View.OnClickListener checkListener = new CheckClickListener(this, data, holder);
        // The row and the checkbox always get the toggle listener; it does nothing outside picking
        // mode.
        v.setOnClickListener(checkListener);
        holder.message_check.setOnClickListener(checkListener);
        // The content's click is chosen at bind time: while picking it toggles, otherwise it opens
        // through the provider. Changing modes therefore needs a rebind.
        if (isShowCheckbox()) {
            view.setOnClickListener(checkListener);
        } else {
            view.setOnClickListener(clicked -> provider.onItemClick(clicked, position, data.getContent(), data));
        }
        // Listeners get the adapter and message as fields and decide at tap time.
        view.setOnLongClickListener(new MessageLongClickListener(this, data, position));
        holder.leftIconView.setOnLongClickListener(new PortraitLongClickListener(this, data));
        holder.rightIconView.setOnLongClickListener(new PortraitLongClickListener(this, data));
    }

    /**
     * Toggles a message's pick and reports whether any pick is left.
     */
    @NBSInstrumented
    static class CheckClickListener implements View.OnClickListener {
        final CuttMessageListAdapter adapter;
        final UIMessage data;
        final CuttMessageListAdapter.ViewHolder holder;

        CheckClickListener(CuttMessageListAdapter adapter, UIMessage data, CuttMessageListAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.data = data;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Outside picking mode a tap does nothing beyond the instrumentation calls.
            if(this.adapter.isShowCheckbox()) {
                boolean checked;
                if(!this.data.isChecked()) {
                    checked = true;
                } else {
                    checked = false;
                }

                // The flag on the UIMessage is the source of truth; the checkbox is only updated
                // to match it.
                this.data.setChecked(checked);
                this.holder.message_check.setChecked(checked);
                if(this.adapter.messageCheckedChanged != null) {
                    boolean enable;
                    // The count is taken after this toggle, so unchecking the last pick reports
                    // false.
                    if(this.adapter.getCheckedMessage().size() > 0) {
                        enable = true;
                    } else {
                        enable = false;
                    }

                    this.adapter.messageCheckedChanged.onCheckedEnable(enable);
                }
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Gives a message long press to the kit's listeners, then to the provider. Every path returns
     * true.
     */
    @NBSInstrumented
    static class MessageLongClickListener implements View.OnLongClickListener {
        final CuttMessageListAdapter adapter;
        final UIMessage data;
        final int position;

        MessageLongClickListener(CuttMessageListAdapter adapter, UIMessage data, int position) {
            this.adapter = adapter;
            this.data = data;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // Every path below makes exactly one exit call to match this enter.
            NBSActionInstrumentation.onLongClickEventEnter(view, this);
            boolean handled;
            // While picking, the long press is consumed and nothing else happens.
            if(this.adapter.isShowCheckbox()) {
                handled = true;
                NBSActionInstrumentation.onLongClickEventExit();
            } else {
                // If a behaviour listener exists, the click listener is never asked, even when the
                // behaviour listener returns false.
                if(RongContext.getInstance().getConversationBehaviorListener() != null) {
                    if(RongContext.getInstance().getConversationBehaviorListener().onMessageLongClick(this.adapter.mContext, view, this.data.getMessage())) {
                        handled = true;
                        NBSActionInstrumentation.onLongClickEventExit();
                        return handled;
                    }
                } else if(RongContext.getInstance().getConversationClickListener() != null && RongContext.getInstance().getConversationClickListener().onMessageLongClick(this.adapter.mContext, view, this.data.getMessage())) {
                    handled = true;
                    NBSActionInstrumentation.onLongClickEventExit();
                    return handled;
                }

                // Looked up the same way as in bindView, at the time of the press.
                IContainerItemProvider.MessageProvider templateProvider;
                if(this.adapter.getNeedEvaluate(this.data)) {
                    templateProvider = RongContext.getInstance().getEvaluateProvider();
                } else {
                    templateProvider = RongContext.getInstance().getMessageTemplate(this.data.getContent().getClass());
                }

                IContainerItemProvider.MessageProvider provider;
                if(templateProvider != null) {
                    provider = templateProvider;
                } else {
                    provider = null;
                }

                if(provider != null) {
                    provider.onItemLongClick(view, this.position, this.data.getContent(), this.data);
                }

                // Consumed even when no provider was found.
                handled = true;
                NBSActionInstrumentation.onLongClickEventExit();
            }

            return handled;
        }
    }

    /**
     * Gives a portrait long press to the kit's listeners. For a received group or discussion
     * message it may mention the sender instead.
     */
    @NBSInstrumented
    static class PortraitLongClickListener implements View.OnLongClickListener {
        final CuttMessageListAdapter adapter;
        final UIMessage data;

        PortraitLongClickListener(CuttMessageListAdapter adapter, UIMessage data) {
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View view) {
            NBSActionInstrumentation.onLongClickEventEnter(view, this);
            // Stays true for sent messages when no listener exists.
            boolean handled = true;
            UserInfo userInfo = this.data.getUserInfo();
            // Without a sender id, userInfo can still be null when handed to the listeners.
            if(!TextUtils.isEmpty(this.data.getSenderUserId())) {
                if(userInfo == null) {
                    userInfo = RongUserInfoManager.getInstance().getUserInfo(this.data.getSenderUserId());
                }

                if(userInfo == null) {
                    // A stub carrying only the id, so listeners always receive a user for a known
                    // sender.
                    userInfo = new UserInfo(this.data.getSenderUserId(), (String)null, (Uri)null);
                }
            }

            // For one's own messages only the listeners are asked; the sender is never mentioned.
            if(this.data.getMessageDirection().equals(Message.MessageDirection.SEND)) {
                if(RongContext.getInstance().getConversationBehaviorListener() != null) {
                    // The listener's answer becomes the result as it is.
                    handled = RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo);
                    NBSActionInstrumentation.onLongClickEventExit();
                } else if(RongContext.getInstance().getConversationClickListener() != null) {
                    handled = RongContext.getInstance().getConversationClickListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo, this.data.getTargetId());
                    NBSActionInstrumentation.onLongClickEventExit();
                } else {
                    NBSActionInstrumentation.onLongClickEventExit();
                }
            } else if(RongContext.getInstance().getConversationBehaviorListener() != null ? RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo) : RongContext.getInstance().getConversationClickListener() != null && RongContext.getInstance().getConversationClickListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo, this.data.getTargetId())) {
                // For others' messages the same one listener is asked; only if it does not consume the
                // long press may the sender be mentioned.
                NBSActionInstrumentation.onLongClickEventExit();
            } else if(RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_mentioned_message) && (this.data.getConversationType().equals(Conversation.ConversationType.GROUP) || this.data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))) {
                // Reached only when no listener consumed the press, mentioning is enabled in
                // resources, and the conversation is a group or discussion.
                RongMentionManager.getInstance().mentionMember(this.data.getConversationType(), this.data.getTargetId(), this.data.getSenderUserId());
                NBSActionInstrumentation.onLongClickEventExit();
            } else {
                NBSActionInstrumentation.onLongClickEventExit();
                // False lets the press pass on to other handlers.
                handled = false;
            }

            return handled;
        }
    }
}
