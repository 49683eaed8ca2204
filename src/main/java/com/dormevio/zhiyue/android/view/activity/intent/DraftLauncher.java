/*
 * Opens the post editor with a draft serialized to JSON under the "draft" extra, and reads that
 * extra back on the receiving side.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

public class DraftLauncher {

	public static void openDraftEditor(Context context, ZhiyueApplication app, PostDraft draft) {
		Intent intent = new Intent(context, app.getPostEditActivityClass());
		// If serialization fails, the intent is dropped and nothing is started, so the editor is
		// never opened without its draft.
		try {
			intent.putExtra("draft", JsonWriter.toJson(draft));
		} catch (ApiSerializeException e) {
			intent = null;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static String getDraftExtra(Intent intent) {
		return intent.getStringExtra("draft");
	}
}
