/*
 * Launches the image viewer over a list captured when the listener is built, always starting at
 * the first image; the holder only supplies the activity that starts it.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Opens the image browser for the given images, starting at the first one.
 */
@NBSInstrumented
class CommentImageListClickListener implements View.OnClickListener {

	final CommentAdapter.CommentViewHolder holder;

	final List images;

	CommentImageListClickListener(CommentAdapter.CommentViewHolder holder, List images) {
		this.holder = holder;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Unlike ImageListClickListener, the start index here is fixed at 0 and is not stored per
		// view.
		ImgViewerIntents.startImages(holder.adapter.activity, images, 0, null, null, null, false);
		NBSActionInstrumentation.onClickEventExit();
	}

}
