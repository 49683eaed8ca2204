/*
 * A list adapter over the CommentBvo replies nested in one comment row, whose createHolder builds
 * a ReplyViewHolder by looking up each child view of a reply item once. The holder is created as
 * an inner instance of the row's CommentListAdapter. CommentItemRenderer casts the view's tag to
 * ReplyViewHolder and uses these fields, so the ids looked up here and the fields the renderer
 * reads must stay in step.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.ReplyViewHolder;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class CommentViewHolderFactory extends ListAdapter<CommentBvo> {
	final CommentItemHolder parent;

	/**
	 * Every constructor argument except parent goes unchanged to the ListAdapter base; parent
	 * gives access to the outer adapter.
	 */
	CommentViewHolderFactory(CommentItemHolder parent,
			Activity activity, int resId, View headerView, View footerView,
			ListView listView, ListAdapter.ItemBinder binder) {
		super(activity, resId, headerView, footerView, listView, binder);
		this.parent = parent;
	}

	@Override
	public ListAdapter.FeedItemHolder createHolder(View itemView) {
		ReplyViewHolder replyViewHolder = parent.adapter.new ReplyViewHolder();
		replyViewHolder.itemView = itemView;
		// thanksLayout and commentLayout are kept as plain views since the renderer only toggles
		// their visibility; the other lookups are cast to the widget types the renderer calls.
		replyViewHolder.thanksLayout = itemView
				.findViewById(R.id.ll_haslci_thanks);
		replyViewHolder.commentLayout = itemView
				.findViewById(R.id.ll_haslci_comment);
		replyViewHolder.titleText = (TextView) itemView
				.findViewById(R.id.tv_haslci_title);
		replyViewHolder.timeText = (TextView) itemView
				.findViewById(R.id.tv_haslci_time);
		replyViewHolder.postText = (TextView) itemView
				.findViewById(R.id.tv_haslci_post_text);
		replyViewHolder.senderName = (TextView) itemView
				.findViewById(R.id.tv_haslci_sender_name);
		replyViewHolder.receiverName = (TextView) itemView
				.findViewById(R.id.tv_haslci_receiver_name);
		// The content view must be an EmoticonTextView because the renderer sets its text together
		// with the comment's mentioned users.
		replyViewHolder.contentText = (EmoticonTextView) itemView
				.findViewById(R.id.tv_haslci_post_text_1);
		replyViewHolder.thanksAvatar = (ImageView) itemView
				.findViewById(R.id.iv_haslci_avatar);
		replyViewHolder.avatar = (ImageView) itemView
				.findViewById(R.id.iv_haslci_avatar_1);
		return replyViewHolder;
	}
}
