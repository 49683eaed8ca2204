package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;

/**
 * Opens the publishing screens with a post's draft (as JSON, "draft") and its clip ("clipId"),
 * and reads them back from the intent: a draft of the draft box to its publish screen
 * (TougaoPreviewActivity), a help request to HelpTougaoActivity, any other post to the post
 * editor (TougaoAutoSaveActivity).
 */
public class AdminPublishHelper {

    /**
     * Only the draft goes. The preview reads the clip from the draft itself.
     */
    public static void startPublish(Activity activity, Draft draft) throws ApiSerializeException {
        TougaoPreviewActivity.start(activity, JsonWriter.toJson(draft));
    }

    public static String getDraftJson(Intent intent) {
        return intent.getStringExtra("draft");
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra("clipId");
    }

    /**
     * The keys are the ones getDraftJson and getClipId read back. The draft is turned into JSON
     * now, so later changes to it are not in the intent.
     */
    static Intent publishIntent(Activity activity, Class<? extends Activity> screen, Draft draft, String clipId)
            throws ApiSerializeException {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("draft", JsonWriter.toJson(draft));
        intent.putExtra("clipId", clipId);
        return intent;
    }

    /**
     * A help request (a question with photos) into the clip.
     */
    public static void openImagePost(Activity activity, TougaoDraft draft, String clipId, int requestCode)
            throws ApiSerializeException {
        activity.startActivityForResult(publishIntent(activity, HelpTougaoActivity.class, draft, clipId), requestCode);
    }

    /**
     * A help request whose title is the text (from a web page).
     */
    public static void startPost(Activity activity, TougaoDraft draft, String text) throws ApiSerializeException {
        // Sets the title on the caller's own draft, before it is turned into JSON.
        draft.setTitle(text);
        activity.startActivity(publishIntent(activity, HelpTougaoActivity.class, draft, draft.getClipId()));
    }

    /**
     * A post into the clip, with the tag (may be empty).
     */
    public static void openTougaoPost(Activity activity, TougaoDraft draft, String clipId, String tagId, int requestCode)
            throws ApiSerializeException {
        Intent intent = publishIntent(activity, TougaoAutoSaveActivity.class, draft, clipId);
        // The editor reads this back under "tagId" and sends it with the post.
        intent.putExtra("tagId", tagId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A post into a second-hand clip (the draft names it).
     */
    public static void openSecondHandPost(Activity activity, SecondHandTougaoDraft draft, int requestCode)
            throws ApiSerializeException {
        // The clip comes from the draft rather than from the caller.
        activity.startActivityForResult(publishIntent(activity, TougaoAutoSaveActivity.class, draft, draft.getClipId()),
                requestCode);
    }
}
