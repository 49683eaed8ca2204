/*
 * Renders a custom chat message as a card with a top title, a bottom-title footer and a vertical
 * list of link items in four layout variants. newView inflates the layout and stores the child
 * views in a ViewHolder kept as the view's tag. bindView reads that holder back and uses the
 * message's extra meta to fill in the titles. When the card has an out link and an Activity
 * context, it attaches click handlers. It then rebuilds the item list from scratch. Every click
 * opens a link through AdLinkOpener and reports through articleViewCommit, using position 0 for
 * the title, 99 for the footer and 1, 2, 3… for items in the order they were added.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds Customize3ImageTextMessage content to this provider in the IM kit, drawn without a
 * portrait and centred horizontally; the kit calls newView before bindView for each recycled view.
 */
@ProviderTag(messageContent = Customize3ImageTextMessage.class, showPortrait = false, centerInHorizontal = true)
public class Customize3ImageTextMessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3ImageTextMessage> {

    private static final String TAG = "Customize3ImageTextMessageItemProvider";

    /**
     * Caches the card's child views so bindView can reuse them on every rebind without calling
     * findViewById again.
     */
    class ViewHolder {
        LinearLayout ll_ic3m_message;

        LinearLayout ll_ic3m_items_root;

        TextView tv_ic3m_title;
        TextView tv_ic3m_link;

        RelativeLayout rl_ic3m_item_footer;
    }

    @Override
    public void bindView(View v, int bindIndex, final Customize3ImageTextMessage message, UIMessage uiMessage) {
        // bindView depends on the tag set in newView; a view without a holder is left untouched.
        if (message == null || v == null || v.getTag() == null) {
            return;
        }
        LogUtils.logDebug(TAG, "bindView");
        ViewHolder holder = (ViewHolder) v.getTag();

        final Customize3MessageExtraMeta extraMeta = message.getExtraMeta();
        // Views are recycled, so a card hidden here for a message without meta must be made
        // visible again when a later message does have meta.
        if (extraMeta == null) {
            holder.ll_ic3m_message.setVisibility(View.GONE);
            return;
        }

        holder.ll_ic3m_message.setVisibility(View.VISIBLE);
        holder.tv_ic3m_title.setText(extraMeta.getTopTitle());
        holder.tv_ic3m_link.setText(extraMeta.getBottomTitle());

        final Context context = v.getContext();

        // Listeners are attached only when there is an out link and the context is an Activity,
        // because AdLinkOpener.open takes the context cast to Activity.
        if (extraMeta.getOutLink() != null) {
            if (context != null && context instanceof Activity) {
                holder.tv_ic3m_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard(v);
                        AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                        LogUtils.logDebug(TAG, "bindView 1 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                        // Position 0 marks a title click, which keeps it apart from item
                        // positions, which start at 1, and from the footer's 99.
                        articleViewCommit(extraMeta.getOutLink(), 0, uiMessage.getTargetId(), extraMeta.getTask());
                    }

                });

                holder.rl_ic3m_item_footer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboard(v);
                        //current type_task,id: /jsapi/msgBox
                        if (StringUtils.equals("task", extraMeta.getCatagory())) {
                            new ClickTracker().report(ClickTracker.Module.MESSAGE,
                                    ClickTracker.Area.MESSAGE_LIST,
                                    uiMessage.getTargetId(),
                                    ClickTracker.Action.TASK_ENTRY,
                                    ClickTracker.Target.TASK_ENTRY,
                                    extraMeta.getOutLink().getId(), "");
                            // Opening is redirected only for a non-blank "url" link whose id
                            // contains /jsapi/msgBox; for example, a/jsapi/msgBox?x=1 becomes
                            // a/jsapi/taskMsgBox?x=1. Any other link opens unchanged.
                            if (StringUtils.equals("url", extraMeta.getOutLink().getType())
                                    && StringUtils.isNotBlank(extraMeta.getOutLink().getId()) && extraMeta.getOutLink().getId().contains("/jsapi/msgBox")) {
                                LinkBvo linkBvoInit = extraMeta.getOutLink();
                                String newLink = linkBvoInit.getId().replace("/jsapi/msgBox", "/jsapi/taskMsgBox");
                                LinkBvo linkBvo = new LinkBvo(linkBvoInit.getType(), newLink);
                                AdLinkOpener.open((Activity) context, linkBvo);
                                LogUtils.logDebug(TAG, "bindView 2 Type: " + linkBvoInit.getType() + "    id: " + newLink);
                            } else {
                                AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                                LogUtils.logDebug(TAG, "bindView 3 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                            }
                            // The report uses the unmodified out link, so analytics record the
                            // msgBox id even when the taskMsgBox address was opened.
                            articleViewCommit(extraMeta.getOutLink(), 99, uiMessage.getTargetId(), extraMeta.getTask());
                        } else {
                            AdLinkOpener.open((Activity) context, extraMeta.getOutLink());
                            LogUtils.logDebug(TAG, "bindView 4 Type: " + extraMeta.getOutLink().getType() + "  id: " + extraMeta.getOutLink().getId());
                            articleViewCommit(extraMeta.getOutLink(), 99, uiMessage.getTargetId(), extraMeta.getTask());
                        }

                    }

                });

            }


        } else {
            // Clearing the listeners stops a recycled view from still opening the previous
            // message's link when this message has no out link.
            holder.tv_ic3m_title.setOnClickListener(null);
            holder.rl_ic3m_item_footer.setOnClickListener(null);
        }

        // Items are rebuilt on every bind, so item views from a message previously shown in this
        // recycled card do not pile up.
        holder.ll_ic3m_items_root.removeAllViews();

        if (context != null && extraMeta.getLinks() != null && extraMeta.getLinks().size() > 0) {
            // 记录上一条是否为第 3 类条目，连续的第 3 类条目不显示分隔线
            boolean bufirst3 = false;
            // index counts only the views actually added, so positions stay consecutive; for
            // example, wanTypes [3, 5, 1] produce positions 1 and 2, because type 5 is skipped.
            int index = 1;
            for (Customize3ItemMeta meta : extraMeta.getLinks()) {
                View viewItem = null;

                // wanType selects the layout; any value other than 1–4 produces no view, and that
                // entry is skipped without changing the index or the divider flag.
                switch (meta.wanType) {
                    case 1:
                        viewItem = getViewItem1(context, meta, index, uiMessage.getTargetId());
                        if (viewItem != null) {
                            bufirst3 = false;
                        }
                        break;
                    case 2:
                        viewItem = getViewItem2(context, meta, index, uiMessage.getTargetId());
                        if (viewItem != null) {
                            bufirst3 = false;
                        }
                        break;
                    case 3:
                        // The flag tells whether the item just added was type 3; for wanTypes [3,
                        // 3, 1, 3], only the second item hides its divider.
                        viewItem = getViewItem3(context, meta, bufirst3, index, uiMessage.getTargetId());
                        if (viewItem != null) {
                            bufirst3 = true;
                        }
                        break;
                    case 4:
                        viewItem = getViewItem4(context, meta, index, uiMessage.getTargetId());
                        if (viewItem != null) {
                            bufirst3 = false;
                        }
                        break;

                    default:
                        break;
                }

                if (viewItem != null) {
                    holder.ll_ic3m_items_root.addView(viewItem);
                    index++;
                }
            }
        }

    }

    @Override
    public Spannable getContentSummary(Customize3ImageTextMessage data) {
        // A null content becomes empty text, so the kit always receives a non-null Spannable as
        // long as the message itself is not null.
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    /**
     * 创建消息条目视图，并把子控件缓存到 ViewHolder 中。
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated without a parent; the IM kit attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_3_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_ic3m_message = (LinearLayout) view.findViewById(R.id.ll_ic3m_message);

        holder.ll_ic3m_items_root = (LinearLayout) view.findViewById(R.id.ll_ic3m_items_root);

        holder.tv_ic3m_title = (TextView) view.findViewById(R.id.tv_ic3m_title);
        holder.tv_ic3m_link = (TextView) view.findViewById(R.id.tv_ic3m_link);

        holder.rl_ic3m_item_footer = (RelativeLayout) view.findViewById(R.id.rl_ic3m_item_footer);

        // bindView reads this tag to get the holder, and it does nothing when the tag is missing.
        view.setTag(holder);
        return view;
    }


    /**
     * Clicks are handled by the per-view listeners set up in bindView, so the kit's whole-message
     * click does nothing.
     */
    @Override
    public void onItemClick(View v, int i, Customize3ImageTextMessage data, UIMessage uiMessage) {
    }

    @Override
    public void onItemLongClick(View v, int i, Customize3ImageTextMessage data, UIMessage uiMessage) {

    }


    /**
     * Builds a type-1 item with an image sized from the screen width and optional text, each
     * hidden when blank; clicking opens the item's own link.
     */
    private View getViewItem1(final Context context, final Customize3ItemMeta meta, final int positionNum, final String pageId) {
        ViewGroup groupItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_1_item, null);

        ImageView imageIcon = (ImageView) groupItem.findViewById(R.id.riv_ic3s1i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            imageIcon.setVisibility(View.VISIBLE);
            // The width is the screen pixel width minus 60 dp converted with the application's
            // density; for example, 1080 px at density 3 gives 1080 − 180 = 900. The height is
            // then 900 × 0.4603 + 0.5 = 414.77, which truncates to 414.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels - (30 + 30) * ZhiyueApplication.getInstance().getDisplayMetrics().density + 0.5);
            int height = (int) (width * 0.4603F + 0.5);
            // The height is set on the existing layout params before the image loads, so the view
            // reserves the banner's space, and the loader is asked for exactly that size.
            imageIcon.getLayoutParams().height = height;
            ImageLoaderHolder.getInstance().displayImage(imageIcon, meta.getImage(), width, height, null, ImageLoaderHolder.getOptions());
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) groupItem.findViewById(R.id.tv_ic3s1i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(meta.getText());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // Without an Activity the item is still shown but cannot be clicked.
        if (context instanceof Activity) {
            groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(v);
                    AdLinkOpener.open((Activity) context, meta);
                    LogUtils.logDebug(TAG, "getViewItem1 OnClick getType : " + meta.getType() + "    getId : " + meta.getId());
                    // positionNum is the 1-based index assigned in bindView, and pageId is the
                    // conversation target id used for click reporting.
                    articleViewCommit(meta, positionNum, pageId, meta.getTask());
                }

            });
        }

        return groupItem;
    }

    /**
     * Builds a type-2 item whose image is loaded without a requested size and whose text is
     * optional; clicking opens the item's link.
     */
    private View getViewItem2(final Context context, final Customize3ItemMeta meta, final int positionNum, final String pageId) {
        ViewGroup groupItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_2_item, null);

        ImageView imageIcon = (ImageView) groupItem.findViewById(R.id.riv_ic3s2i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            imageIcon.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getInstance().displayImage(meta.getImage(), imageIcon, ImageLoaderHolder.getOptions());
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) groupItem.findViewById(R.id.tv_ic3s2i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(meta.getText());
        } else {
            // For blank text, this variant clears the text view but keeps it visible, while the
            // other variants hide it.
            tvContent.setText("");
        }

        if (context instanceof Activity) {
            groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(v);
                    AdLinkOpener.open((Activity) context, meta);
                    LogUtils.logDebug(TAG, "getViewItem2 OnClick getType : " + meta.getType() + "    getId : " + meta.getId());
                    articleViewCommit(meta, positionNum, pageId, meta.getTask());
                }

            });
        }

        return groupItem;
    }

    /**
     * Builds a type-3 item with the same image sizing as type 1 (for example, 900 × 414 on a 1080
     * px, density-3 screen); it also drops its divider line when it follows another type-3 item.
     */
    private View getViewItem3(final Context context, final Customize3ItemMeta meta, boolean hasBeforeFuture, final int positionNum, final String pageId) {
        ViewGroup groupItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_3_item, null);

        ImageView imageIcon = (ImageView) groupItem.findViewById(R.id.riv_ic3s3i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            imageIcon.setVisibility(View.VISIBLE);
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels - (30 + 30) * ZhiyueApplication.getInstance().getDisplayMetrics().density + 0.5);
            int height = (int) (width * 0.4603F + 0.5);
            imageIcon.getLayoutParams().height = height;
            ImageLoaderHolder.getInstance().displayImage(imageIcon, meta.getImage(), width, height, null, ImageLoaderHolder.getOptions());
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) groupItem.findViewById(R.id.tv_ic3s3i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(meta.getText());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // hasBeforeFuture is true only when the previously added item was type 3, so a run of
        // type-3 items shows the divider only on the first one.
        if (hasBeforeFuture) {
            groupItem.findViewById(R.id.v_ic3s3i_line).setVisibility(View.GONE);
        }

        if (context instanceof Activity) {
            groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(v);
                    AdLinkOpener.open((Activity) context, meta);
                    LogUtils.logDebug(TAG, "getViewItem3 OnClick getType : " + meta.getType() + "    getId : " + meta.getId());
                    articleViewCommit(meta, positionNum, pageId, meta.getTask());
                }

            });
        }

        return groupItem;
    }

    /**
     * Builds a text-only type-4 item, hidden text included when blank, with the same click-to-open
     * behaviour as the other variants.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta meta, final int positionNum, final String pageId) {
        ViewGroup groupItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);

        TextView tvContent = (TextView) groupItem.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(meta.getText());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        if (context instanceof Activity) {
            groupItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(v);
                    AdLinkOpener.open((Activity) context, meta);
                    LogUtils.logDebug(TAG, "getViewItem4 OnClick getType : " + meta.getType() + "    getId : " + meta.getId());
                    articleViewCommit(meta, positionNum, pageId, meta.getTask());
                }

            });
        }

        return groupItem;
    }


    /**
     * Reports a view according to link type. "article" and "grab" track an article view with
     * position and task, plus a VIEW click for the target id. "url" tracks a detail event. Any
     * other type reports nothing. It takes LinkMeta so both the card's out link and per-item metas
     * can be passed.
     */
    final void articleViewCommit(AdLinkOpener.LinkMeta linkBvo, int position, String targetId, String task) {
        if (StringUtils.equals(linkBvo.getLinkType(), "article") || StringUtils.equals(linkBvo.getLinkType(), "grab")) {
            ArticleViewTask.ViewArticleParams viewTask = ArticleViewTask.ofChatMessage(linkBvo.getLinkId(), position, task);
            EventTracker.track(viewTask);
            new ClickTracker().report(ClickTracker.Module.MESSAGE,
                    ClickTracker.Area.MESSAGE_LIST,
                    targetId,
                    ClickTracker.Action.VIEW,
                    ClickTracker.Target.NULL,
                    linkBvo.getLinkId(),
                    "");
        } else if (StringUtils.equals(linkBvo.getLinkType(), "url")) {

            // For "url" links, the position and target id are not reported; a fixed "0" is passed
            // as the first argument alongside the link id and task.
            EventTracker.track(ArticleViewTask.ofChatMessageDetail("0", linkBvo.getLinkId(), task));

        }
    }
}
