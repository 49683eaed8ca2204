/*
 * Shows a custom chat message as a bubble with a title and an underlined link. newView inflates
 * the layout once and stores its child views in a ViewHolder set as the view's tag, and bindView
 * reads that tag, so it works only on views built by newView. bindView parses the message's extra
 * JSON and shows the bubble only when parsing succeeds and the type is "1"; otherwise it hides the
 * bubble. Tapping the link opens an in-app browser titled with the word and pointed at the link
 * URL.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义消息内容显示（标题+小链接）
 */
@ProviderTag(messageContent = Customize2Message.class)
public class Customize2MessageItemProvider extends IContainerItemProvider.MessageProvider<Customize2Message> {

    /**
     * Holds the three child views looked up once in newView, so rebinding a recycled view skips
     * the findViewById calls.
     */
    class ViewHolder {
        LinearLayout ll_ic2m_message;
        TextView tv_ic2m_title;
        TextView tv_ic2m_link;
    }

    @Override
    public void bindView(View v, int position, Customize2Message content, UIMessage message) {
        // Returns without changes when there is no content or the view has no holder tag.
        if (content == null || v == null || v.getTag() == null) {
            return;
        }
        LogUtils.logDebug("Customize2MessageItemProvider", "bindView");
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get the right-hand bubble, received ones the left-hand bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_ic2m_message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_ic2m_message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        String str2json = content.getExtra();
        // A blank extra hides the whole bubble. Views are reused, so a valid message later needs
        // the VISIBLE call to show the bubble again.
        if (!StringUtils.isNotBlank(str2json)) {
            holder.ll_ic2m_message.setVisibility(View.GONE);
            return;
        }
        Customize2MessageExtraMeta extraMeta = null;
        // A parse failure is swallowed and leaves extraMeta null, which the next check handles
        // like a type other than "1".
        try {
            extraMeta = JsonParser.parseObject(str2json, Customize2MessageExtraMeta.class);
            LogUtils.logInfo("Customize2MessageItemProvider", "bindView extra:" + str2json);
        } catch (Exception e) {

        }
        if (extraMeta == null || !StringUtils.equals(extraMeta.getType(), "1")) {
            holder.ll_ic2m_message.setVisibility(View.GONE);
            return;
        }
        holder.ll_ic2m_message.setVisibility(View.VISIBLE);
        // Copied into a final local so the anonymous click listener can capture it.
        final Customize2MessageExtraMeta finalExtraMeta = extraMeta;
        holder.tv_ic2m_title.setText(extraMeta.getWord());
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        holder.tv_ic2m_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_ic2m_link.setText(extraMeta.getLinkword());

        // The listener is replaced on every bind so a recycled view opens the current message's
        // link.
        holder.tv_ic2m_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click handling and stay paired around it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LogUtils.logDebug("Customize2MessageItemProvider", "onItemClick Word : " + finalExtraMeta.getWord() + "     "
                        + "Linkurl: " + finalExtraMeta.getLinkurl());
                // 跳转至外部链接
                SimpleBorwser.start(v.getContext(), finalExtraMeta.getWord(), finalExtraMeta.getLinkurl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public Spannable getContentSummary(Customize2Message data) {
        // A null content string gives an empty summary instead of null.
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    /**
     * Taps on the bubble itself do nothing; only the link text responds.
     */
    @Override
    public void onItemClick(View view, int i, Customize2Message content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, Customize2Message content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_2_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_ic2m_message = (LinearLayout) view.findViewById(R.id.ll_ic2m_message);
        holder.tv_ic2m_title = (TextView) view.findViewById(R.id.tv_ic2m_title);
        holder.tv_ic2m_link = (TextView) view.findViewById(R.id.tv_ic2m_link);
        // bindView depends on this tag and returns early when it is absent.
        view.setTag(holder);
        return view;
    }
}
