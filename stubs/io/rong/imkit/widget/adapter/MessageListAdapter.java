// Stand-in for the RongCloud IM kit's message list: each message is shown by the provider registered for its content class.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

public class MessageListAdapter extends BaseAdapter<UIMessage> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new ProviderContainerView(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        ProviderContainerView container = (ProviderContainerView) v;
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        if (provider == null) {
            container.removeAllViews();
            return;
        }
        View view = container.inflate(provider);
        provider.bindView(view, position, data);
        int gravity = data.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
        // Only centerInHorizontal is read; showPortrait is ignored, so no portrait appears beside
        // a message here, unlike the kit.
        if (provider.getClass().getAnnotation(ProviderTag.class).centerInHorizontal()) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                provider.onItemClick(view, position, data.getContent(), data);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                provider.onItemLongClick(view, position, data.getContent(), data);
                return true;
            }
        });
    }
}
