/*
 * Renders a Customize3Message as a card: a top title, a bottom title, and a vertical list of link
 * items rebuilt on every bind. newView inflates the card and caches its child views in a
 * ViewHolder stored as the view's tag. bindView reads that tag, fills both titles, clears the item
 * container and inflates one child per link according to its wanType (1 to 4); any other type is
 * skipped. In a run of consecutive type-3 items, every item after the first hides its divider
 * line. When the context is an Activity, tapping an item opens that item's own meta through
 * AdLinkOpener.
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
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public abstract class Customize3MessageItemProvider extends IContainerItemProvider.MessageProvider<Customize3Message> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_3_message, null);
        ViewHolder holder = new ViewHolder();

        holder.ll_ic3m_message = (LinearLayout) view.findViewById(R.id.ll_ic3m_message);
        holder.ll_ic3m_items_root = (LinearLayout) view.findViewById(R.id.ll_ic3m_items_root);
        holder.tv_ic3m_title = (TextView) view.findViewById(R.id.tv_ic3m_title);
        holder.tv_ic3m_link = (TextView) view.findViewById(R.id.tv_ic3m_link);

        // bindView depends on this tag; a view without it is skipped, and the cast there assumes
        // the tag came from this newView.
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
    public void onItemClick(View view, int i, Customize3Message customize3Message, UIMessage uiMessage) {

    }

    /**
     * Screen width minus 60dp, rounded to the nearest pixel. For example, a 1080 px wide screen at
     * density 3.0 gives 1080 - 180 + 0.5 = 900.5, so 900. The value is computed once when the
     * class loads, from the application instance.
     */
    static int IMAGE_WIDTH = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels - 60 * ZhiyueApplication.getInstance().getDisplayMetrics().density + 0.5);
    /**
     * Fixed height-to-width ratio for item images. With the 900 px width above, 900 * 0.4603 + 0.5
     * = 414.77, so 414.
     */
    static int IMAGE_HEIGHT = (int) (IMAGE_WIDTH * 0.4603F + 0.5);

    /**
     * 绑定 View
     *
     * @param view               对应当前消息条目的 view。
     * @param i                  索引
     * @param customize3Message  消息实体
     * @param uiMessage          IMKit 的消息实体
     *
     */
    @Override
    public void bindView(View view, int i, Customize3Message customize3Message, UIMessage uiMessage) {
        if (customize3Message == null || view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) tag;

        Customize3MessageExtraMeta extraMeta = customize3Message.getExtraMeta();
        if (extraMeta != null) {
            holder.ll_ic3m_message.setVisibility(View.VISIBLE);
            // Both titles are set on every bind, so a reused view never keeps the previous
            // message's titles.
            holder.tv_ic3m_title.setText(extraMeta.getTopTitle());

            holder.tv_ic3m_link.setText(extraMeta.getBottomTitle());

            // A reused row still holds the previous message's item views; without this call, new
            // items would be appended after the old ones.
            holder.ll_ic3m_items_root.removeAllViews();

            Context context = view.getContext();

            // With no context, the titles are already set but the item list stays empty.
            if (context == null) {
                return;
            }

            if (extraMeta.getLinks() != null && extraMeta.getLinks().size() > 0) {
                // Tracks whether the last item actually added was type 3. For types [3, 3, 1, 3],
                // the first item keeps its line, the second hides it, the type-1 item resets the
                // flag, and the last item keeps its line.
                boolean lastWasStyle3Item = false;

                for (Customize3ItemMeta linkMeta : extraMeta.getLinks()) {

                    View itemView = null;

                    // Unknown types produce no view and leave the flag unchanged. For types [3, 5,
                    // 3], the type-5 entry is dropped and the second type-3 item still hides its
                    // line.
                    switch (linkMeta.wanType) {
                        case 1:
                            itemView = getViewItem1(context, linkMeta);
                            if (itemView != null) { lastWasStyle3Item = false; }
                            break;
                        case 2:
                            itemView = getViewItem2(context, linkMeta);
                            if (itemView != null) { lastWasStyle3Item = false; }
                            break;
                        case 3:
                            itemView = getViewItem3(context, linkMeta, lastWasStyle3Item);
                            if (itemView != null) { lastWasStyle3Item = true; }
                            break;
                        case 4:
                            itemView = getViewItem4(context, linkMeta);
                            if (itemView != null) { lastWasStyle3Item = false; }
                            break;
                    }

                    if (itemView != null) {
                        holder.ll_ic3m_items_root.addView(itemView);
                    }

                }
            }


        } else {
            // Hidden when there is no extraMeta; shown again above for messages that have one.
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
    public Spannable getContentSummary(Customize3Message customize3Message) {

        String content = customize3Message.getContent();
        // A null content gives an empty summary rather than a null one.
        return new SpannableString(content == null ? "" : content);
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
    public void onItemLongClick(View view, int i, Customize3Message customize3Message, UIMessage uiMessage) {
    }


    /**
     * Filled once in newView and reused on every bind of the same row view.
     */
    class ViewHolder {
        LinearLayout ll_ic3m_message;
        LinearLayout ll_ic3m_items_root;
        TextView tv_ic3m_title;
        TextView tv_ic3m_link;
    }

    /**
     * Style 1: an optional fixed-size image above optional text. Each part is hidden when its
     * string is blank.
     */
    private View getViewItem1(final Context context, final Customize3ItemMeta meta) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_1_item, null);

        ImageView iv_image = (ImageView) viewGroup.findViewById(R.id.riv_ic3s1i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            iv_image.setVisibility(View.VISIBLE);
            // Fixes the image slot at IMAGE_HEIGHT before loading, and the loader is asked for
            // IMAGE_WIDTH x IMAGE_HEIGHT, so the slot keeps the 0.4603 ratio whatever the bitmap's
            // size.
            iv_image.getLayoutParams().height = IMAGE_HEIGHT;
            ImageLoaderHolder.getImageLoader().displayImageWithSize(iv_image, meta.getImage(), IMAGE_WIDTH, IMAGE_HEIGHT, null, ImageLoaderHolder.getDefaultOptions());
        } else {
            iv_image.setVisibility(View.GONE);
        }

        final TextView tv_text = (TextView) viewGroup.findViewById(R.id.tv_ic3s1i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(meta.getText());
        } else {
            tv_text.setVisibility(View.GONE);
        }

        // AdLinkOpener.open takes an Activity, so under any other context the item is shown but
        // cannot be tapped.
        if (context instanceof Activity) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLinkOpener.open((Activity) context, meta);
                }
            });
        }

        return viewGroup;
    }

    /**
     * Style 2: the image is loaded at its natural size with no fixed height. Blank text is set to
     * an empty string instead of hiding the view, so the text view keeps the visibility it has in
     * the layout.
     */
    private View getViewItem2(final Context context, final Customize3ItemMeta meta) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_2_item, null);

        final ImageView iv_image = (ImageView) viewGroup.findViewById(R.id.riv_ic3s2i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            iv_image.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getImageLoader().displayImage(meta.getImage(), iv_image, ImageLoaderHolder.getDefaultOptions());
        } else {
            iv_image.setVisibility(View.GONE);
        }

        final TextView tv_text = (TextView) viewGroup.findViewById(R.id.tv_ic3s2i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(meta.getText());
        } else {
            tv_text.setText("");
        }

        if (context instanceof Activity) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLinkOpener.open((Activity) context, meta);
                }
            });
        }

        return viewGroup;
    }

    /**
     * Style 3: the same image and text rules as style 1, plus a divider line that can be hidden.
     */
    private View getViewItem3(final Context context, final Customize3ItemMeta meta, boolean lastWasStyle3Item) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_3_item, null);

        final ImageView iv_image = (ImageView) viewGroup.findViewById(R.id.riv_ic3s3i_image);
        if (StringUtils.isNotBlank(meta.getImage())) {
            iv_image.setVisibility(View.VISIBLE);
            iv_image.getLayoutParams().height = IMAGE_HEIGHT;
            ImageLoaderHolder.getImageLoader().displayImageWithSize(iv_image, meta.getImage(), IMAGE_WIDTH, IMAGE_HEIGHT, null, ImageLoaderHolder.getDefaultOptions());
        } else {
            iv_image.setVisibility(View.GONE);
        }

        final TextView tv_text = (TextView) viewGroup.findViewById(R.id.tv_ic3s3i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(meta.getText());
        } else {
            tv_text.setVisibility(View.GONE);
        }

        // Set by bindView when the previous added item was also type 3, so a run of these items
        // shows only one divider.
        if (lastWasStyle3Item) {
            viewGroup.findViewById(R.id.v_ic3s3i_line).setVisibility(View.GONE);
        }

        if (context instanceof Activity) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLinkOpener.open((Activity) context, meta);
                }
            });
        }

        return viewGroup;
    }

    /**
     * Style 4: text only, hidden when blank; the whole item stays clickable under an Activity.
     */
    private View getViewItem4(final Context context, final Customize3ItemMeta meta) {
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_customize_3_stype_4_item, null);

        final TextView tv_text = (TextView) viewGroup.findViewById(R.id.tv_ic3s4i_content);
        if (StringUtils.isNotBlank(meta.getText())) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(meta.getText());
        } else {
            tv_text.setVisibility(View.GONE);
        }

        if (context instanceof Activity) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLinkOpener.open((Activity) context, meta);
                }
            });
        }

        return viewGroup;
    }

}
