package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's message rows: the sender's portrait on its side, the message as its provider
 * shows it, and a checkbox while messages are being picked (multi-select).
 * <p>
 * Its listeners are the classes CuttMessageListAdapter$1 (a tap picks the message), $4 (a long
 * press on the message) and $6 (a long press on the portrait); it makes no anonymous classes,
 * whose names would be theirs.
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

    public interface OnMessageCheckedChanged {
        void onCheckedEnable(boolean enable);
    }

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
     * Goes through every row in list order. The result is empty when nothing is picked.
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
        // Always false, so bindView always uses the provider registered for the content's class.
        return false;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.message_check = (CheckBox) view.findViewById(R.id.message_check);
        holder.leftIconView = (AsyncImageView) view.findViewById(R.id.rc_left);
        holder.rightIconView = (AsyncImageView) view.findViewById(R.id.rc_right);
        holder.contentView = (ProviderContainerView) view.findViewById(R.id.rc_content);
        // bindView reads the holder from the tag, so every row it binds must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        final IContainerItemProvider.MessageProvider provider = getNeedEvaluate(data)
                ? RongContext.getInstance().getEvaluateProvider()
                : RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        // Returns before the portraits, checkbox and listeners are set, so these keep what the
        // row's earlier use gave them.
        if (provider == null) {
            holder.contentView.removeAllViews();
            return;
        }
        View view = holder.contentView.inflate(provider);
        provider.bindView(view, position, data);

        // The provider class must carry ProviderTag; otherwise the tag is null and the next lines
        // throw.
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        // A centred message ignores direction. Otherwise a sent message sits at the end and a
        // received one at the start.
        int gravity = tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START;
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        holder.leftIconView.setVisibility(tag.showPortrait() && !send ? View.VISIBLE : View.GONE);
        holder.rightIconView.setVisibility(tag.showPortrait() && send ? View.VISIBLE : View.GONE);
        UserInfo userInfo = data.getUserInfo();
        // Without user info or a portrait URI, the default portrait is shown.
        String portrait = userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
        (send ? holder.rightIconView : holder.leftIconView).setAvatar(portrait, R.drawable.rc_default_portrait);

        // Set on every bind because rows are reused for other messages.
        holder.message_check.setVisibility(isShowCheckbox() ? View.VISIBLE : View.GONE);
        holder.message_check.setChecked(data.isChecked());
        // One listener serves the row and the checkbox, and the message too while picking, so a
        // tap anywhere on the row toggles the pick.
        View.OnClickListener checkListener = new CuttMessageListAdapter$1(this, data, holder);
        v.setOnClickListener(checkListener);
        holder.message_check.setOnClickListener(checkListener);
        if (isShowCheckbox()) {
            view.setOnClickListener(checkListener);
        } else {
            // When not picking, a tap on the message goes to its provider.
            view.setOnClickListener(clicked -> provider.onItemClick(clicked, position, data.getContent(), data));
        }
        view.setOnLongClickListener(new CuttMessageListAdapter$4(this, data, position));
        // Both portraits get the listener, even the one that is hidden.
        holder.leftIconView.setOnLongClickListener(new CuttMessageListAdapter$6(this, data));
        holder.rightIconView.setOnLongClickListener(new CuttMessageListAdapter$6(this, data));
    }
}
