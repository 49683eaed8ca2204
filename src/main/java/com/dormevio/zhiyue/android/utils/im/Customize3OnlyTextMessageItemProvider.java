/*
 * Registered through ProviderTag as the renderer for Customize3OnlyTextMessage, shown without a
 * portrait and centered. It uses the same card layout as the base provider, plus a footer whose
 * clicks are handled here. bindView fills both titles and points the title and footer clicks at
 * the message's outLink. It renders only type-4 link items, numbered from 1. Each click hides the
 * soft keyboard, opens a link through AdLinkOpener and passes a position to articleViewCommit: 0
 * for the title, 99 for the footer and the item number for items. articleViewCommit records an
 * ArticleViewTask only for article or grab links.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = Customize3OnlyTextMessage.class, showPortrait = false, centerInHorizontal = true)
public class Customize3OnlyTextMessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3OnlyTextMessage> {

    private final static String TAG = "Customize3OnlyTextMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_3_message, null);
        ViewHolder holder = new ViewHolder();

        holder.ll_ic3m_message = (LinearLayout) view.findViewById(R.id.ll_ic3m_message);
        holder.ll_ic3m_items_root = (LinearLayout) view.findViewById(R.id.ll_ic3m_items_root);
        holder.tv_ic3m_title = (TextView) view.findViewById(R.id.tv_ic3m_title);
        holder.tv_ic3m_link = (TextView) view.findViewById(R.id.tv_ic3m_link);
        // The footer is held only in this provider's holder, because only this provider attaches a
        // listener to it.
        holder.rl_ic3m_item_footer = (RelativeLayout) view.findViewById(R.id.rl_ic3m_item_footer);

        view.setTag(holder);
        return view;
    }

    /**
     * onItemClick 事件监听
     *
     * @param view               点击的 view 实例
     * @param i                  索引
     * @param customize3Message  消息主体内容对象
     * @param uiMessage          UI 消息体对象
     */
    @Override
    public void onItemClick(View view, int i, Customize3OnlyTextMessage customize3Message, UIMessage uiMessage) {

    }

    /**
     * 绑定 View
     *
     * @param view          对应当前消息条目的 view。
     * @param i             索引
     * @param message       消息实体
     * @param uiMessage     IMKit 的消息实体
     *
     */
    @Override
    public void bindView(final View view, int i, final Customize3OnlyTextMessage message, final UIMessage uiMessage) {
        if (message == null || view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }

        LogUtils.logDebug(TAG, "bindView");

        ViewHolder holder = (ViewHolder) tag;

        // Declared final because the click listeners created below capture it.
        final Customize3MessageExtraMeta extraMeta = message.getExtraMeta();
        if (extraMeta != null) {
            holder.ll_ic3m_message.setVisibility(View.VISIBLE);
            holder.tv_ic3m_title.setText(extraMeta.getTopTitle());

            holder.tv_ic3m_link.setText(extraMeta.getBottomTitle());

            holder.ll_ic3m_items_root.removeAllViews();

            final Context context = view.getContext();

            // With no outLink, both listeners are cleared, because a reused row would otherwise
            // keep the listeners of the message it showed before.
            if (extraMeta.getOutLink() != null) {
                // instanceof is already false for null, so the null test adds nothing to the
                // Activity check.
                if ((context != null) && (context instanceof Activity)) {
                    holder.tv_ic3m_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardUtils.hideSoftInput(v);
                            AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                            LogUtils.logDebug(TAG, "bindView 1 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                            // Position 0 marks a click on the title.
                            articleViewCommit(extraMeta.getOutLink(), 0, extraMeta.getTask());
                        }
                    });

                    holder.rl_ic3m_item_footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardUtils.hideSoftInput(v);
                            // Only the "task" category records a ClickTracker event, tagged with
                            // the conversation's target id and the outLink id.
                            if (StringUtils.equals("task", extraMeta.getCatagory())) {
                                new ClickTracker().trackClick(ClickTracker.Module.MESSAGE, ClickTracker.Event.TASK_MESSAGE, uiMessage.getTargetId(), ClickTracker.Target.TASK,
                                        ClickTracker.ContentType.TASK, extraMeta.getOutLink().getId(), "");

                                // 任务消息的消息盒子链接改为任务消息盒子
                                if (StringUtils.equals("url", extraMeta.getOutLink().getType()) && StringUtils.isNotBlank(extraMeta.getOutLink().getId())
                                        && extraMeta.getOutLink().getId().contains("/jsapi/msgBox")) {
                                    LinkBvo linkBvo = extraMeta.getOutLink();
                                    // String.replace swaps every occurrence, so an id such as
                                    // "/a/jsapi/msgBox?t=1" opens as "/a/jsapi/taskMsgBox?t=1".
                                    // Only the link being opened changes; articleViewCommit below
                                    // still receives the original outLink.
                                    String taskBoxId = linkBvo.getId().replace("/jsapi/msgBox", "/jsapi/taskMsgBox");
                                    AdLinkOpener.open((Activity) context, new LinkBvo(linkBvo.getType(), taskBoxId));
                                    LogUtils.logDebug(TAG, "bindView  Type: " + linkBvo.getType() + "  id: " + taskBoxId);
                                } else {
                                    AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                                    LogUtils.logDebug(TAG, "bindView 2 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                                }
                                // Position 99 marks a footer click, in both the task branch and
                                // the other branch.
                                articleViewCommit(extraMeta.getOutLink(), 99, extraMeta.getTask());
                            } else {
                                AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                                LogUtils.logDebug(TAG, "bindView 3 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                                articleViewCommit(extraMeta.getOutLink(), 99, extraMeta.getTask());
                            }
                        }
                    });
                }

            } else {
                holder.tv_ic3m_title.setOnClickListener(null);
                holder.rl_ic3m_item_footer.setOnClickListener(null);
            }

            // When there is no context, the titles and listeners are set but no items are added.
            if (context == null) {
                return;
            }

            if ((extraMeta.getLinks() != null) && (extraMeta.getLinks().size() > 0)) {
                // Counts only items that were actually added, starting at 1. For types [4, 2, 4],
                // the two type-4 items get positions 1 and 2, because the type-2 entry produces no
                // view.
                int i_item = 1;
                for (Customize3ItemMeta linkMeta : extraMeta.getLinks()) {
                    View itemView = null;
                    switch (linkMeta.wanType) {
                        case 4:
                            // Every item is given the card's outLink, so a tap on any item opens
                            // that outLink; the item meta supplies only the text and the task.
                            itemView = getViewItem4(context, linkMeta, i_item, extraMeta.getOutLink());
                            break;
                    }

                    if (itemView != null) {
                        holder.ll_ic3m_items_root.addView(itemView);
                        i_item++;
                    }

                }
            }


        } else {
            // Hidden here; made visible again when a message with extra metadata is bound.
            holder.ll_ic3m_message.setVisibility(View.GONE);
        }
    }

    /**
     * 设置消息体的内容摘要，用于会话列表中
     *
     * @param customize3Message 消息对象
     *
     * @return 消息摘要
     */
    @Override
    public Spannable getContentSummary(Customize3OnlyTextMessage customize3Message) {
        // A null content gives an empty summary.
        return new SpannableString(customize3Message.getContent() == null ? "" : customize3Message.getContent());
    }

    /**
     * 长按事件监听
     *
     * @param view               长按时所点击的 view
     * @param i                  索引
     * @param customize3Message  消息实体
     * @param uiMessage
     */
    @Override
    public void onItemLongClick(View view, int i, Customize3OnlyTextMessage customize3Message, UIMessage uiMessage) {
    }


    class ViewHolder {
        LinearLayout ll_ic3m_message;
        LinearLayout ll_ic3m_items_root;
        TextView tv_ic3m_title;
        TextView tv_ic3m_link;
        RelativeLayout rl_ic3m_item_footer;
    }

    /**
     * The item is clickable only when a link is given and the context is an Activity; otherwise it
     * shows text only.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta meta, final int position, final AdLinkOpener.LinkMeta linkMeta) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);

        final TextView tv_text = (TextView) viewGroup.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(meta.getText());
        } else {
            tv_text.setVisibility(View.GONE);
        }

        if ((linkMeta != null) && (context instanceof Activity)) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(v);
                    AdLinkOpener.open((Activity)context, linkMeta);

                    LogUtils.logDebug(TAG, "getViewItem4  Type: " + linkMeta.getLinkType() + "  id: " + linkMeta.getLinkId());

                    // The task comes from the item's meta, whereas title and footer clicks use the
                    // card's task.
                    articleViewCommit(linkMeta, position, meta.getTask());
                }
            });
        }

        return viewGroup;
    }

    /**
     * Records an ArticleViewTask only when the link type is "article" or "grab"; other types are
     * opened without an event. linkMeta must be non-null, and every caller shown passes one it has
     * already checked.
     */
    final void articleViewCommit(AdLinkOpener.LinkMeta linkMeta, int position, String task) {
        if (StringUtils.equals(linkMeta.getLinkType(), "article") || StringUtils.equals(linkMeta.getLinkType(), "grab")) {
            EventTracker.track(ArticleViewTask.ofChatMessage(linkMeta.getLinkId(), position, task));
        }
    }
}
