package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

/**
 * Opens a post's draft for publishing, and reads the draft back from the intent.
 */
public class AdminPublishHelper {

    public static void startPublish(Activity activity, Draft draft) throws ApiSerializeException {
        TougaoPreviewActivity.start(activity, JsonWriter.toJson(draft));
    }

    public static String getDraftJson(Intent intent) {
        return intent.getStringExtra("draft");
    }
}
