/*
 * Receives the replies fetched for one comment by a ReplyListLoader and, if the row still belongs
 * to that comment, shows them in the nested reply list. It also stores the replies and their count
 * on the comment, hides the loading view and redraws the adapter. When the response is not
 * successful nothing here runs; a null list shows a fetch-failure toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

class ReplyListCallback extends com.okhttplib.callback.JsonHttpCallback<CommentBvo> {
	final View view;
	final ReplyListLoader holder;

	ReplyListCallback(ReplyListLoader holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
		super.onResponse(response);
		if (response.isSuccessful()) {
			@SuppressWarnings("unchecked")
			List<CommentBvo> list = (List<CommentBvo>) response.getData();
			if (list == null || list.size() < 0) {
				ToastUtils.showToastRes(holder.parent.adapter.activity,
						R.string.error_get_fail);
			} else {
				// The id stored in the view's tag is compared with the loader's comment id so a
				// recycled view now showing another comment ignores a late response.
				Object currId = view.getTag(R.id.ll_haci_all_comments);
				if (StringUtils.equals((String) currId, holder.commentId)) {
					holder.replyList.setData(list);
					holder.parent.loadingView.setVisibility(View.GONE);
					holder.comment.setReplys(list);
					holder.comment.setReplies(list.size());
					holder.parent.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * List.class as the container plus CommentBvo.class as the element type tell the parser to
	 * build a list of CommentBvo.
	 */
	@Override
	public Class parserResultListOrMap() {
		return List.class;
	}

	@Override
	public Class<CommentBvo> parserResultBean() {
		return CommentBvo.class;
	}
}
