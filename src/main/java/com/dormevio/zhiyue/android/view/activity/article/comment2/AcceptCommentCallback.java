/*
 * Handles the server reply to an accept-comment request started by AcceptCommentClickListener,
 * reaching the row's holder and adapter through the listener's parent chain. On a zero result it
 * shows the accepted marker, hides the accept button, records the comment id as the adapter's used
 * comment, copies replies from the response onto the comment and redraws the list; otherwise it
 * shows a failure toast.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.ActionCommentAccept;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.IOException;

class AcceptCommentCallback extends com.okhttplib.callback.JsonHttpCallback<ActionCommentAccept> {
	final AcceptCommentClickListener parent;

	AcceptCommentCallback(AcceptCommentClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
		super.onResponse(response);
		if (response.isSuccessful()) {
			ActionCommentAccept actionCommentAccept = (ActionCommentAccept) response.getData();
			// A null body and a non-zero result both count as failure; the toast falls back to the
			// action_fail string only when the body itself is null.
			if (actionCommentAccept == null
					|| actionCommentAccept.getResult() != 0) {
				ToastUtils.showMessage(
						parent.parent.adapter.activity,
						actionCommentAccept != null ? actionCommentAccept
								.getMessage() : parent.parent.adapter.activity
								.getString(R.string.action_fail));
			} else {
				parent.parent.acceptedView.setVisibility(View.VISIBLE);
				parent.parent.acceptButton.setVisibility(View.GONE);
				parent.parent.adapter.usedCommentId = parent.comment.getId();
				// Reply data is copied only when the response carries a comment, but the accepted
				// marker and used id are set either way.
				if(actionCommentAccept.getData() != null && actionCommentAccept.getData().getComment() != null){
					parent.comment.setReplys(actionCommentAccept.getData().getComment().getReplys());
					parent.comment.setBeUsed(1);
					parent.comment.setReplies(actionCommentAccept.getData().getComment().getReplies());
				}
				parent.parent.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Tells the JSON parser which class to build the response data as.
	 */
	@Override
	public Class<ActionCommentAccept> parserResultBean() {
		return ActionCommentAccept.class;
	}

}
