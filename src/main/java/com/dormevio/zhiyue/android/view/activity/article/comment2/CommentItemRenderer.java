/*
 * Fills one reply row inside a comment's nested reply list, choosing a layout by the reply's
 * helper type. Thanks entries show a title, time and avatar with no click action; normal and help
 * replies show sender and receiver names, emoticon text and an avatar and open
 * CommentItemClickListener's sheet on tap; any other type hides both layouts. The row's
 * ReplyViewHolder comes from the view tag, and the sender name width is capped by a value cached
 * statically on CommentListAdapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.util.DisplayMetrics;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.ReplyViewHolder;

import java.util.List;

class CommentItemRenderer extends
		com.dormevio.zhiyue.android.view.commen.ItemRenderer<CommentBvo> {
	final CommentItemHolder parent;
	final List comments;

	CommentItemRenderer(CommentItemHolder parent, List comments) {
		this.parent = parent;
		this.comments = comments;
	}

	@Override
	public void render(View view, final CommentBvo comment) {
		// A null reply returns before any view is touched, leaving the row as its last binding
		// left it.
		if (comment == null)
			return;

		final ReplyViewHolder viewHolder = (ReplyViewHolder) view.getTag();

		if (comment.getHelperType() == CommentBvo.HELPER_TYPE_USED_THANKS) {
			viewHolder.thanksLayout.setVisibility(View.VISIBLE);
			viewHolder.commentLayout.setVisibility(View.GONE);
			viewHolder.titleText.setText(comment.getMessage());
			viewHolder.timeText.setText(DateUtils.format(comment
					.getCreateTime()));
			viewHolder.postText.setVisibility(View.GONE);
			ImageLoaderHolder.getLoader().displayImage(comment.getImage(),
					viewHolder.thanksAvatar,
					ImageLoaderHolder.getDisplayOptions());
			// Clearing the listener stops a recycled row that once showed a normal reply from
			// still opening its menu.
			view.setOnClickListener(null);

		} else if (comment.getHelperType() == CommentBvo.HELPER_TYPE_NORMAL
				|| comment.getHelperType() == CommentBvo.HELPER_TYPE_HELP_COMMENT) {
			viewHolder.thanksLayout.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.VISIBLE);
			if (comment.getQuote() != null) {
				viewHolder.receiverName.setText(comment.getQuote().getName());
			} else {
				// Clearing the receiver keeps a recycled row from showing a previous quote's name.
				viewHolder.receiverName.setText("");
			}
			// The cap is computed once, on the first normal row, and reused by every later row:
			// screen width minus 109 dp, minus the padding view's width, plus one pixel, halved. A
			// 1080 px screen at density 3 with a 30 px padding view gives 1080 - 327 - 30 + 1 =
			// 724, so the cap is 362.
			if (CommentListAdapter.maxSenderWidth == 0) {
				View paddingView = view.findViewById(R.id.tv_haslci_padding);
				paddingView.measure(0, 0);
				final int paddingW = paddingView.getMeasuredWidth();
				DisplayMetrics dm = ZhiyueApplication.getInstance()
						.getDisplayMetrics();
				int maxViewWidth = (int) (dm.widthPixels - 109 * dm.density
						- paddingW + 1);
				CommentListAdapter.maxSenderWidth = maxViewWidth / 2;
			}
			viewHolder.senderName.setText("");
			viewHolder.receiverName.measure(0, 0);
			int receiverWidth = viewHolder.receiverName.getMeasuredWidth();
			// 如果receiver名字的宽度超过了SenderName允许的最大最大宽度，则用最大宽度，否则用除去receiver的剩余宽度
			if (receiverWidth >= CommentListAdapter.maxSenderWidth) {
				viewHolder.senderName
						.setMaxWidth(CommentListAdapter.maxSenderWidth);
			} else {
				viewHolder.senderName
						.setMaxWidth(CommentListAdapter.maxSenderWidth * 2
								- receiverWidth);
			}
			viewHolder.senderName.setText(comment.getName());
			viewHolder.contentText.setText(comment.getText(),
					comment.getAtUsers());
			ImageLoaderHolder.getLoader().displayImage(comment.getImage(),
					viewHolder.avatar, ImageLoaderHolder.getDisplayOptions());
			view.setOnClickListener(new CommentItemClickListener(this,comment));
		} else {
			viewHolder.thanksLayout.setVisibility(View.GONE);
			viewHolder.commentLayout.setVisibility(View.GONE);
		}

	}
}
