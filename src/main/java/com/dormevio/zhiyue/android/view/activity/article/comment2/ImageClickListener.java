/*
 * Opens the image viewer for a comment's pictures when one thumbnail is tapped, starting at that
 * thumbnail's position in the list.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ImageClickListener implements View.OnClickListener {
	final CommentItemHolder parent;
	/**
	 * The image list and start index are fixed when the listener is built, so a row rebound with
	 * new images needs a new listener.
	 */
	final List list;
	final int position;

	ImageClickListener(CommentItemHolder parent, List list, int position) {
		this.parent = parent;
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		// The remaining arguments are passed as null and false.
		ImgViewerIntents.startImages(parent.adapter.activity, list, position, null, null,
				null, false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
