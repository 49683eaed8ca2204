// Stand-in for the RongCloud IM kit's conversation row content: the title and the summary of the latest message.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

@ConversationProviderTag(portraitPosition = 1)
public class DefaultConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        // The app's resources hold the kit's ids; the row adapter looks the title up by this one.
        title.setId(context.getResources().getIdentifier("rc_conversation_title", "id", context.getPackageName()));
        layout.addView(title);
        layout.addView(new TextView(context));
        return layout;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(View view, int position, UIConversation data) {
        LinearLayout layout = (LinearLayout) view;
        ((TextView) layout.getChildAt(0)).setText(data.getUIConversationTitle());
        MessageProvider provider = data.getMessageContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(data.getMessageContent().getClass());
        ((TextView) layout.getChildAt(1)).setText(provider == null ? "" : provider.getContentSummary(data.getMessageContent()));
    }
}
