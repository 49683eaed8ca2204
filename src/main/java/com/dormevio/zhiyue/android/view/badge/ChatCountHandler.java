/*
 * Receives a chat message count from RongCloudEvent and forwards it to FollowHelper.updateCount
 * with the stored type and the clip's id.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;

final class ChatCountHandler implements RongCloudEvent.IChattingMessageCountHandle {
	
	final Context context;
	final int type;
	final ClipMeta clipMeta;

	ChatCountHandler(Context context, int type, ClipMeta clipMeta) {
		this.context = context;
		this.type = type;
		this.clipMeta = clipMeta;
	}

	@Override
	public void handle(int count) {
		// clipMeta must be non-null, because its id is read on every call.
		FollowHelper.updateCount(context, 2,
				count, type, clipMeta.getId(), false);
	}
}
