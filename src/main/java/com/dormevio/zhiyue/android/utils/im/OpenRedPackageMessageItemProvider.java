/*
 * Draws a centred line without a portrait in the conversation list for each OpenRedPackageMessage.
 * newView inflates the row layout and stores a ViewHolder in the view's tag. bindView reads that
 * holder, parses the message's extra JSON and fills the text from one of two string templates,
 * chosen by message direction. getContentSummary supplies the preview from the message's content,
 * and clicks do nothing.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(
   centerInHorizontal = true,
   messageContent = OpenRedPackageMessage.class,
   showPortrait = false
)
public class OpenRedPackageMessageItemProvider extends IContainerItemProvider.MessageProvider<OpenRedPackageMessage> {
   @Override
   public void bindView(View view, int position, OpenRedPackageMessage message, UIMessage uiMessage) {
      // Binding needs the ViewHolder that newView stores as the tag. Without it, or without a
      // message, the row is left unchanged.
      if(message != null && view != null && view.getTag() != null) {
         LogUtils.logDebug("OpenRedPackageMessageItemProvider", "bindView");
         OpenRedPackageMessageItemProvider.ViewHolder holder = (OpenRedPackageMessageItemProvider.ViewHolder)view.getTag();
         String extra = message.getExtra();
         TextView contentView = holder.tv_iorpm_content;
         String text = "...";
         // The placeholder is set first so that a reused row never keeps an earlier message's text
         // when extra is blank or fails to parse.
         contentView.setText(text);
         if(StringUtils.isNotBlank(extra)) {
            OpenRedPackageMessageExtraMeta meta;
            try {
               meta = JsonParser.<OpenRedPackageMessageExtraMeta>parseObject(extra, OpenRedPackageMessageExtraMeta.class);
            } catch (Exception e) {
               // A parse failure is handled like a missing extra, so the placeholder stays.
               meta = null;
            }

            if(meta != null) {
               // For a message this device sent, the template names the sender; otherwise it names
               // the receiver. A blank name keeps the placeholder as the format argument, so a
               // blank sendUserName gives String.format(template, "...").
               if(uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                  String template = view.getContext().getString(R.string.you_open_private_red_package);
                  if(StringUtils.isNotBlank(meta.getSendUserName())) {
                     text = meta.getSendUserName();
                  }

                  text = String.format(template, text);
               } else {
                  String template = view.getContext().getString(R.string.open_your_private_red_package);
                  if(StringUtils.isNotBlank(meta.getRecvUserName())) {
                     text = meta.getRecvUserName();
                  }

                  text = String.format(template, text);
               }

               holder.tv_iorpm_content.setText(text);
            }
         }
      }

   }

   @Override
   public Spannable getContentSummary(OpenRedPackageMessage message) {
      // Null or empty content gives an empty summary rather than null.
      return new SpannableString(TextUtils.isEmpty(message.getContent()) ? "" : message.getContent());
   }

   @Override
   public void onItemClick(View view, int position, OpenRedPackageMessage message, UIMessage uiMessage) {
   }

   @Override
   public void onItemLongClick(View view, int position, OpenRedPackageMessage message, UIMessage uiMessage) {
   }

   @Override
   public View newView(Context context, ViewGroup group) {
      // The layout is inflated with no parent, so its root layout parameters are not resolved
      // against a container.
      View view = LayoutInflater.from(context).inflate(R.layout.item_open_red_package_message, (ViewGroup)null);
      OpenRedPackageMessageItemProvider.ViewHolder holder = new OpenRedPackageMessageItemProvider.ViewHolder();
      holder.ll_iorpm_message = (LinearLayout)view.findViewById(R.id.ll_iorpm_message);
      holder.tv_iorpm_content = (TextView)view.findViewById(R.id.tv_iorpm_content);
      // bindView relies on this tag to find the cached child views.
      view.setTag(holder);
      return view;
   }

   /**
    * Caches the row's child views so that bindView does not have to look them up again.
    */
   class ViewHolder {
      LinearLayout ll_iorpm_message;
      TextView tv_iorpm_content;
   }
}
