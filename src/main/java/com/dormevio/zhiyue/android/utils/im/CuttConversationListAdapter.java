/*
 * Conversation-list adapter that inflates its own row layout, lets the IM kit's per-type provider
 * fill the row content, and then styles the row. "Super like" private conversations, whose latest
 * content is CustomizeDatingLikeMeSuperMessage, get a highlight title color, the top-list
 * background and no portrait click handlers. Other rows get a grey title and a background chosen
 * by their pinned state. The provider tag's portraitPosition picks the avatar side, the default
 * avatar and the unread badge, and badge icons come from RongCloudEvent's cached user info.
 * notifyDataSetChanged moves every super-like item to the head, reports the count to an optional
 * listener, then lets the base adapter refresh.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class CuttConversationListAdapter extends ConversationListAdapter {

    private static final String TAG = "CuttConversationListAdapter";
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Optional; when null, notifyDataSetChanged skips the callback.
     */
    NotifyDataSetChangedListener notifyListener;

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, widened to long, so equal items share an id; a
        // missing item maps to 0.
        UIConversation item = getItem(position);
        if (item == null) {
            return 0;
        }
        return item.hashCode();
    }

    public CuttConversationListAdapter.NotifyDataSetChangedListener getNotifyListener() {
        return notifyListener;
    }

    public void setNotifyListener(CuttConversationListAdapter.NotifyDataSetChangedListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    /**
     * Receives the item count after super-like items are moved to the front and before the base
     * adapter redraws.
     */
    public interface NotifyDataSetChangedListener {
        void onNotifyDataSetChanged(int count);
    }

    @Override
    public int findGatheredItem(Conversation.ConversationType type) {
        // Scans from the last position backwards, so the highest matching index wins; -1 when
        // nothing matches or the list is empty. Example: types [PRIVATE, GROUP, GROUP] searched
        // for GROUP return 2.
        int count = getCount();
        for (int i = count - 1; i >= 0; i--) {
            if (getItem(i).getConversationType().equals(type))
                return i;
        }
        return -1;
    }

    @Override
    public int findPosition(Conversation.ConversationType type, String targetId) {

        int count = getCount();
        // Same backward scan, but both type and target id must match; returns the last such index
        // or -1.
        for (int i = count - 1; i >= 0; i--) {
            if (getItem(i).getConversationType().equals(type) && getItem(i).getConversationTargetId().equals(targetId))
                return i;
        }
        return -1;
    }

    public CuttConversationListAdapter(Context context) {
        super(context);
        mContext = context;
        // This inflater, built from the constructor's context, is used for every row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // The row is inflated with no parent, and each child view is looked up once here and
        // cached in the holder so bindView does no tree searches.
        View result =
                mInflater.inflate(R.layout.rc_item_conversation, null);

        ViewHolder holder = new ViewHolder();
        holder.layout = findViewById(result, R.id.rc_item_conversation);
        holder.leftImageLayout = findViewById(result, R.id.rc_item1);
        holder.rightImageLayout = findViewById(result, R.id.rc_item2);
        holder.leftImageView = (AsyncImageView) findViewById(result, R.id.rc_left);
        holder.rightImageView = (AsyncImageView) findViewById(result, R.id.rc_right);
        holder.contentView = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.unReadMsgCount = (TextView) findViewById(result, R.id.rc_unread_message);
        holder.unReadMsgCountRight = (TextView) findViewById(result, R.id.rc_unread_message_right);
        holder.unReadMsgCountIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);
        holder.unReadMsgCountRightIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon_right);
        holder.leftVImage = (VImageView) findViewById(result, R.id.iv_v_left);
        holder.leftHg = (HgImageView) findViewById(result, R.id.iv_left_hg);
        holder.whiteForHg = findViewById(result, R.id.white_for_hg);

        // bindView casts this tag back to ViewHolder, so every row it receives must come from
        // newView.
        result.setTag(holder);

        return result;
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {

        ViewHolder holder = (ViewHolder) v.getTag();

        // A null item leaves the row showing whatever its last binding set.
        if (data == null)
            return;

        // The provider is looked up by conversation-type name; if none is registered, only an
        // error is logged, all row styling is skipped, and execution goes straight to the badge
        // icons.
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        if (provider == null) {
            RLog.e("ConversationListAdapter", "provider is null");
        } else {
            View view = holder.contentView.inflate(provider);
            provider.bindView(view, position, data);
            boolean isSp = false;
            // Super-like styling applies only to PRIVATE conversations; every other type takes the
            // normal branch.
            if (data.getConversationType() == Conversation.ConversationType.PRIVATE) {
               isSp = data.getMessageContent() instanceof CustomizeDatingLikeMeSuperMessage;
            }

            if (isSp) {
                // Both branches set the title color and background, so a reused row never keeps
                // the style from its previous item.
                TextView title  = (TextView) view.findViewById(R.id.rc_conversation_title);
                title.setTextColor(v.getResources().getColor(R.color.iOS7_h0__district));
                holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
            } else {
                TextView title  = (TextView) view.findViewById(R.id.rc_conversation_title);
                // 0xFF434343 is an opaque grey; pinned rows use the top-list background, all
                // others the plain list background.
                title.setTextColor(0xFF434343);
                if (data.isTop()) {
                    holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }
            }

            // portraitPosition 1 shows the left avatar and badge, 2 the right ones, 3 hides both
            // sides, and any other value throws IllegalArgumentException.
            ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());

            if (tag.portraitPosition() == 1) {
                holder.leftImageLayout.setVisibility(View.VISIBLE);
                int defaultPortrait = R.drawable.rc_default_portrait;
                // Group and discussion conversations get their own placeholder avatar; all other
                // types use the generic one.
                if (data.getConversationType().equals(Conversation.ConversationType.GROUP))
                    defaultPortrait = R.drawable.rc_default_group_portrait;
                else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))
                    defaultPortrait = R.drawable.rc_default_discussion_portrait;

                // Super-like rows clear both listeners so a reused row keeps no handler from a
                // previous item.
                if (isSp) {
                    holder.leftImageLayout.setOnClickListener(null);
                    holder.leftImageLayout.setOnLongClickListener(null);
                } else {
                    holder.leftImageLayout.setOnClickListener(new View.OnClickListener() {//点击事件
                        @Override
                        public void onClick(View v) {
                            // The listener field is read at click time, so a listener set after
                            // binding still takes effect.
                            if (CuttConversationListAdapter.this.mOnPortraitItemClick != null)
                                CuttConversationListAdapter.this.mOnPortraitItemClick.onPortraitItemClick(v, data);
                        }
                    });
                    holder.leftImageLayout.setOnLongClickListener(new View.OnLongClickListener() {//长按事件
                        @Override
                        public boolean onLongClick(View v) {
                            // With no listener set, the left portrait reports the long press as
                            // consumed by returning true.
                            if (CuttConversationListAdapter.this.mOnPortraitItemClick != null) {
                                return CuttConversationListAdapter.this.mOnPortraitItemClick.onPortraitItemLongClick(v, data);
                            }
                            return true;
                        }
                    });
                }

                // Gathered conversations always show the placeholder, even when an icon URL
                // exists; otherwise the URL is used when present.
                if (data.getConversationGatherState()) {
                    holder.leftImageView.setAvatar((String) null, defaultPortrait);
                } else if (data.getIconUrl() != null) {
                    holder.leftImageView.setAvatar(data.getIconUrl().toString(), defaultPortrait);
                } else {
                    holder.leftImageView.setAvatar((String) null, defaultPortrait);
                }

                // Example: 5 unread with counting shows "5"; 150 shows the fixed unread-count
                // string instead of the number; any count with a non-counting remind type hides
                // the number and shows the plain remind icon.
                if (data.getUnReadMessageCount() > 0) {
                    holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);
                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unReadMsgCount.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.unReadMsgCount.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                        holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_count_bg);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }


                // The opposite side is hidden so a reused row never shows both portraits.
                holder.rightImageLayout.setVisibility(View.GONE);

            } else if (tag.portraitPosition() == 2) {
                holder.rightImageLayout.setVisibility(View.VISIBLE);

                if (isSp) {
                    holder.rightImageLayout.setOnClickListener(null);
                    holder.rightImageLayout.setOnLongClickListener(null);
                } else {
                    holder.rightImageLayout.setOnClickListener(new View.OnClickListener() {//点击事件
                        @Override
                        public void onClick(View v) {
                            if (CuttConversationListAdapter.this.mOnPortraitItemClick != null)
                                CuttConversationListAdapter.this.mOnPortraitItemClick.onPortraitItemClick(v, data);
                        }
                    });

                    holder.rightImageLayout.setOnLongClickListener(new View.OnLongClickListener() {//长按事件
                        @Override
                        public boolean onLongClick(View v) {
                            if (CuttConversationListAdapter.this.mOnPortraitItemClick != null) {
                                return CuttConversationListAdapter.this.mOnPortraitItemClick.onPortraitItemLongClick(v, data);
                            }

                            // Unlike the left portrait, the right one does not consume the long
                            // press when no listener is set.
                            return false;
                        }
                    });
                }

                int defaultPortrait = R.drawable.rc_default_portrait;

                if (data.getConversationType().equals(Conversation.ConversationType.GROUP))
                    defaultPortrait = R.drawable.rc_default_group_portrait;
                else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))
                    defaultPortrait = R.drawable.rc_default_discussion_portrait;

                // Same avatar rule as the left side: gathered rows and rows without an icon URL
                // show the placeholder.
                if (data.getConversationGatherState()) {
                    holder.rightImageView.setAvatar((String) null, defaultPortrait);
                } else if (data.getIconUrl() != null) {
                    holder.rightImageView.setAvatar(data.getIconUrl().toString(), defaultPortrait);
                } else {
                    holder.rightImageView.setAvatar((String) null, defaultPortrait);
                }

                if (data.getUnReadMessageCount() > 0) {
                    holder.unReadMsgCountRightIcon.setVisibility(View.VISIBLE);
                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                        // Same 99 cap as the left side; the text goes into the right-side count
                        // view.
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unReadMsgCountRight.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.unReadMsgCountRight.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                        holder.unReadMsgCountRightIcon.setImageResource(R.drawable.rc_unread_count_bg);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountRightIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }

                holder.leftImageLayout.setVisibility(View.GONE);

            } else if (tag.portraitPosition() == 3) {

                // Position 3 hides both portrait areas, leaving only the provider content.
                holder.rightImageLayout.setVisibility(View.GONE);
                holder.leftImageLayout.setVisibility(View.GONE);
            } else {
                throw new IllegalArgumentException("the portrait position is wrong!");
            }
        }

        // Runs for every non-null item, including when no provider was found; user info is fetched
        // by the conversation's target id.
        IMUserInfo userInfo = RongCloudEvent.getInstance().getUser(data.getConversationTargetId());

        if (userInfo != null) {
            final String vicon = userInfo.getvIcon();
            holder.leftVImage.setData(vicon, "");
            // The white backing view is shown only when the hg icon string is non-empty; with no
            // cached user info, all three badge views are hidden instead.
            holder.whiteForHg.setVisibility(TextUtils.isEmpty(userInfo.getHgIcon())  ? View.GONE : View.VISIBLE);
            holder.leftHg.setImage(userInfo.getHgIcon());
        } else {
            holder.leftVImage.setVisibility(View.GONE);
            holder.whiteForHg.setVisibility(View.GONE);
            holder.leftHg.setVisibility(View.GONE);
        }
    }

    /**
     * Per-row cache of the views found in newView, stored in the row's tag.
     */
    static class ViewHolder {
        View layout;
        View leftImageLayout;
        View rightImageLayout;
        AsyncImageView leftImageView;
        AsyncImageView rightImageView;
        ProviderContainerView contentView;
        TextView unReadMsgCount;
        TextView unReadMsgCountRight;
        ImageView unReadMsgCountIcon;
        ImageView unReadMsgCountRightIcon;
        VImageView leftVImage;
        HgImageView leftHg;
        View whiteForHg;
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View v, UIConversation data);

        boolean onPortraitItemLongClick(View v, UIConversation data);
    }

    @Override
    public void setOnPortraitItemClick(ConversationListAdapter.OnPortraitItemClick click) {
        // Stored in this class's own field, which the portrait click handlers read.
        this.mOnPortraitItemClick = click;
    }

    /**
     * Null until setOnPortraitItemClick is called; the handlers check for null on every click.
     */
    ConversationListAdapter.OnPortraitItemClick mOnPortraitItemClick;

    // Moves "super like" conversations to the top of the list before notifying
    @Override
    public void notifyDataSetChanged() {
        ArrayList<UIConversation> superMessages = new ArrayList<>();
        // getCount() is read again on every pass, and i steps back after a remove so the item that
        // slides into slot i is checked too. Example: [S1, A, S2] loses S1, rechecks index 0 and
        // finds A, then removes S2 at index 1, leaving [A].
        for (int i = 0; i < getCount(); i++) {
             UIConversation item = getItem(i);
            if (item.getMessageContent() instanceof CustomizeDatingLikeMeSuperMessage) {
                superMessages.add(item);
                remove(i);
                i --;
            }
        }
        if (superMessages.size() > 0) {
            // Items are reinserted at positions 0 to n-1 in the order they were found, so [A] with
            // [S1, S2] becomes [S1, S2, A].
            for (int i = 0; i < superMessages.size(); i++) {
                add(superMessages.get(i), i);
            }
        }
        if (notifyListener != null) {
            notifyListener.onNotifyDataSetChanged(getCount());
        }
        // The base refresh runs last so the views are redrawn from the reordered list.
        super.notifyDataSetChanged();
    }
}
