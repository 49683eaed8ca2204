/*
 * Lists the answers to one question, inflating each row once and rebinding it through an inner
 * holder kept in the row's tag. Each bind fills in the author, text, thumbnails, helpful state,
 * accepted mark and accept button, and builds a fresh reply list from the replies the answer
 * carries. The listeners built in bind receive the holder and the answer. A helpful request
 * reports back through LikeCallback, which changes the answer object itself and calls
 * notifyDataSetChanged so every visible row is bound again from that data.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder.CommentDeleteCallback;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder.CommentReplyCallback;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers to a question: each with its author, text, images, the "helpful" button, the replies
 * under it (all of them on request), and for the asker the button that accepts it.
 */
public class CommentListAdapter extends BaseAdapter {

    /** The widest a reply's sender name may be; measured once from the first reply shown. */
    static int maxSenderWidth;

    final Activity activity;
    final ZhiyueModel zhiyueModel;
    /**
     * Kept by reference and read on every count and row, so changes to this list show after
     * notifyDataSetChanged.
     */
    final List<ArticleComment> comments;
    final String articleItemId;
    /**
     * When this id belongs to the current user and no answer is accepted yet, other users' answers
     * get an accept button.
     */
    final String askerId;
    /**
     * Id of an answer counted as accepted along with those the server flags; while it is
     * non-blank, no row shows the accept button.
     */
    String usedCommentId;
    CommentReplyCallback replyCallback;
    CommentDeleteCallback deleteListener;

    public CommentListAdapter(Activity activity, ZhiyueModel zhiyueModel, List<ArticleComment> comments, String articleItemId,
                              String askerId) {
        this.activity = activity;
        this.zhiyueModel = zhiyueModel;
        this.comments = comments;
        this.articleItemId = articleItemId;
        this.askerId = askerId;
    }

    public void setReplyCallback(CommentReplyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    public void setDeleteListener(CommentDeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public ArticleComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id moves when answers are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        // A recycled row already holds its holder in the unkeyed tag; the keyed tag that
        // ReplyListLoader sets uses a separate slot and does not replace it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.comment_answer_item, parent, false);
            holder = new CommentItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        // Every view is set again on each bind, because a recycled row still shows the previous
        // answer.
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * The views of one answer.
     */
    public class CommentItemHolder {
        /**
         * Gives the listeners built in bind a way to reach the adapter's model, activity and state
         * through the holder.
         */
        final CommentListAdapter adapter = CommentListAdapter.this;
        final View view;
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final LinearLayout images;
        final View helpfulButton;
        final ImageView helpfulIcon;
        final TextView helpfulCount;
        final View replyButton;
        final View acceptButton;
        final View acceptedView;
        final View loadingView;
        final View allReplies;
        final ListView replyListView;
        /**
         * Replaced on every bind; a ReplyListLoader takes the current one when it is created.
         */
        CommentViewHolderFactory replyList;

        CommentItemHolder(View view) {
            this.view = view;
            avatar = (ImageView) view.findViewById(R.id.iv_haci_avatar);
            name = (TextView) view.findViewById(R.id.tv_haci_name);
            text = (TextView) view.findViewById(R.id.tv_haci_text);
            images = (LinearLayout) view.findViewById(R.id.ll_haci_images);
            helpfulButton = view.findViewById(R.id.ll_haci_helpful);
            helpfulIcon = (ImageView) view.findViewById(R.id.iv_haci_helpful);
            helpfulCount = (TextView) view.findViewById(R.id.tv_haci_helpful);
            replyButton = view.findViewById(R.id.tv_haci_reply);
            acceptButton = view.findViewById(R.id.tv_haci_accept);
            acceptedView = view.findViewById(R.id.iv_haci_accepted);
            loadingView = view.findViewById(R.id.pb_haci_loading);
            allReplies = view.findViewById(R.id.ll_haci_all_comments);
            replyListView = (ListView) view.findViewById(R.id.lv_haci_replies);
        }

        void bind(final ArticleComment comment) {
            ImageLoaderHolder.getInstance().displayAvatar(comment.getUserImageId(), avatar);
            name.setText(comment.getUserName());
            text.setText(comment.getText());
            AvatarClickListener userClick = new AvatarClickListener(this, comment);
            avatar.setOnClickListener(userClick);
            name.setOnClickListener(userClick);
            view.setOnClickListener(new CommentMenuClickListener(this, comment));
            replyButton.setOnClickListener(new ReplyClickListener(this, comment));

            // Thumbnails from an earlier bind are removed first; otherwise a recycled row would
            // keep adding to them.
            images.removeAllViews();
            // A null image list is treated as empty, which also hides the strip below.
            List<String> urls = comment.getImages() == null ? new ArrayList<String>() : comment.getImages();
            // Each thumbnail is a square of this pixel size, center-cropped to fill it.
            int size = activity.getResources().getDimensionPixelSize(R.dimen.comment_thumbnail);
            for (int i = 0; i < urls.size(); i++) {
                ImageView image = new ImageView(activity);
                image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHolder.getInstance().displayImage(urls.get(i), image);
                image.setOnClickListener(new ImageClickListener(this, urls, i));
                images.addView(image);
            }
            images.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);

            // Any nonzero liked value shows the icon as selected.
            helpfulIcon.setSelected(comment.getLiked() != 0);
            // The button is made enabled and clickable on every bind, so a recycled row never
            // stays locked; LikeCallback does the same when a request ends.
            helpfulButton.setEnabled(true);
            helpfulButton.setClickable(true);
            helpfulCount.setText(String.valueOf(comment.getLikes()));
            helpfulButton.setOnClickListener(new HelpfulClickListener(this, comment));

            // An answer counts as accepted when the server flags it with beUsed 1 or its id
            // matches usedCommentId.
            boolean accepted = comment.getBeUsed() == 1 || StringUtils.equals(usedCommentId, comment.getId());
            acceptedView.setVisibility(accepted ? View.VISIBLE : View.GONE);
            // All four conditions must hold: an asker is known, the current user is that asker,
            // the answer is not the user's own, and none is accepted locally. For example, the
            // asker viewing someone else's answer with usedCommentId blank sees the button unless
            // that answer is already accepted.
            boolean asking = StringUtils.isNotBlank(askerId) && zhiyueModel.isMe(askerId)
                    && !zhiyueModel.isMe(comment.getCreater()) && StringUtils.isBlank(usedCommentId);
            acceptButton.setVisibility(asking && !accepted ? View.VISIBLE : View.GONE);
            // The listener is set even when the button is hidden; a view that is gone takes no
            // taps.
            acceptButton.setOnClickListener(new AcceptCommentClickListener(this, comment));

            List<CommentBvo> replies = comment.getReplys() == null ? new ArrayList<CommentBvo>() : comment.getReplys();
            // A new factory on each bind, so the reply ListView shows only this answer's replies.
            replyList = new CommentViewHolderFactory(this, activity, R.layout.comment_answer_reply_item, null, null,
                    replyListView, new CommentItemRenderer(this, replies));
            replyList.setData(replies);
            // Hides any spinner left over from a load started on a recycled row.
            loadingView.setVisibility(View.GONE);
            // Compares the answer's full reply count with the replies at hand: 5 against 3 shows
            // the link, and 3 against 3 hides it.
            allReplies.setVisibility(comment.getReplies() > replies.size() ? View.VISIBLE : View.GONE);
            allReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's root view, which the loader tags with the answer id while
                    // the replies load.
                    new ReplyListLoader(CommentItemHolder.this, comment).load(view);
                }
            });
        }
    }

    /**
     * The views of one reply under an answer.
     */
    public class ReplyViewHolder extends ListAdapter.FeedItemHolder {
        View itemView;
        View thanksLayout;
        View commentLayout;
        TextView titleText;
        TextView timeText;
        TextView postText;
        TextView senderName;
        TextView receiverName;
        EmoticonTextView contentText;
        ImageView thanksAvatar;
        ImageView avatar;
    }

    /**
     * Shows the outcome of "helpful": the button works again, and on success the answer's state
     * and count change.
     */
    public class LikeCallback implements CommentLikeTask.LikeCallback {
        final ArticleComment comment;
        final View helpfulButton;
        /**
         * The liked state the answer had when it was tapped; the new state is its opposite.
         */
        final int state;

        public LikeCallback(ArticleComment comment, View helpfulButton, int state) {
            this.comment = comment;
            this.helpfulButton = helpfulButton;
            this.state = state;
        }

        @Override
        public void handle(Exception e, ActionMessage result) {
            // The button is freed first, so it works again whether the request failed or not.
            helpfulButton.setEnabled(true);
            helpfulButton.setClickable(true);
            // A thrown error, a missing result or a nonzero code all count as failure, and the
            // answer is left as it was.
            if (e != null || result == null || result.getCode() != 0) {
                ToastUtils.showMessage(activity, activity.getString(R.string.action_fail));
                return;
            }
            // With 4 likes, state 0 gives liked 1 and 5 likes; state 1 gives liked 0 and 3 likes.
            int liked = state == 0 ? 1 : 0;
            int likes = comment.getLikes() + (liked == 1 ? 1 : -1);
            // If the message parses as an integer, that number replaces the local estimate, so "7"
            // gives 7; any other text keeps the estimate.
            try {
                likes = Integer.parseInt(result.getMessage());
            } catch (NumberFormatException ignored) {
            }
            comment.setLiked(liked);
            // Clamped at zero: unliking at 0 likes gives -1, which is stored as 0.
            comment.setLikes(Math.max(likes, 0));
            // Binds the visible rows again, which redraws the icon and count from the changed
            // answer.
            notifyDataSetChanged();
        }
    }
}
