/*
 * startUpload copies the screen's intent, adds the draft as JSON and starts the service.
 * onStartCommand refuses a second post while the static uploading flag is set; otherwise
 * PublishTask runs publish off the main thread. Back on the main thread the task clears the flag,
 * updates the draft box, shows a toast, broadcasts the outcome and stops its start id. The flag is
 * shared between the service's instance and its static getters.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.intent.DraftIntents;

/**
 * Publishes a post of a publishing screen in the background, one at a time: its local images are
 * uploaded first, then the post goes to its clip (and topic, or help tags). A published post
 * leaves the draft box; one that fails is kept there. Either way the outcome goes out as
 * DraftIntents' upload broadcast (UPLOADED or FAILED) with a toast.
 * <p>
 * The screen's intent carries where the post goes: type ("Subject", "Help" or another form),
 * targetId (the clip of a topic's post, the tags of a help request), clipId, lbs, locationType
 * and address.
 */
public class VideoDraftUploadService extends Service {

    /**
     * Set in onStartCommand and cleared in onPostExecute; volatile so the static getters see it
     * from any thread.
     */
    private static volatile boolean uploading;

    public static boolean isUploading() {
        return uploading;
    }

    public static boolean isRunning() {
        return uploading;
    }

    public static void startUpload(Context context, TougaoDraft draft, Intent extras, boolean immediate) {
        // Copying keeps all the screen's extras (type, targetId, clipId, lbs and the rest);
        // setClass retargets the copy to this service.
        Intent intent = new Intent(extras);
        intent.setClass(context, VideoDraftUploadService.class);
        try {
            intent.putExtra("draft", JsonWriter.toJson(draft));
        } catch (Exception e) {
            // On serialization failure nothing starts and only a log entry is left.
            LogUtils.logError("VideoDraftUploadService", e);
            return;
        }
        intent.putExtra("immediate", immediate);
        context.startService(intent);
    }

    public static void start(Context context, TougaoDraft draft, Intent extras, boolean immediate) {
        startUpload(context, draft, extras, immediate);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, VideoDraftUploadService.class));
    }

    /**
     * Sends the post: the local images are uploaded and replaced by their ids.
     */
    static ActionMessage publish(ZhiyueModel model, TougaoDraft draft, Intent intent) throws Exception {
        StringBuilder images = new StringBuilder();
        if (draft.getImages() != null) {
            for (ImageDraftImpl image : draft.getImages()) {
                String id = image.getPath();
                if (image.isLocal()) {
                    // Each local image is uploaded; the first failure aborts the post and is
                    // returned as the result.
                    ActionMessage uploaded = model.uploadImage(id, 0);
                    if (uploaded.getCode() != 0) {
                        return uploaded;
                    }
                    id = uploaded.getMessage();
                    // Writes the remote id back into the draft itself, so a failed post is saved
                    // with these images already remote and a retry skips them.
                    image.setPath(id);
                    image.setLocal(false);
                }
                // Comma-joined ids, e.g. "a,b"; no images gives "".
                images.append(images.length() == 0 ? "" : ",").append(id);
            }
        }
        String type = intent.getStringExtra("type");
        String clipId = intent.getStringExtra("clipId");
        String tagId = intent.getStringExtra("tagId");
        // targetId replaces clipId for "Subject" and tagId for "Help"; any other type uses the
        // clipId and tagId extras as sent.
        if ("Subject".equals(type)) {
            clipId = intent.getStringExtra("targetId");
        } else if ("Help".equals(type)) {
            tagId = intent.getStringExtra("targetId");
        }
        if (StringUtils.isBlank(clipId)) {
            // A blank clip falls back to the draft's own, e.g. a "Help" post with no clipId extra
            // uses draft.getClipId().
            clipId = draft.getClipId();
        }
        String linkUrl = draft.getItemLink() == null ? null : draft.getItemLink().getLinkUrl();
        return model.articleSave(type, draft.getPostText(), images.toString(), clipId, draft.getTitle(), tagId,
                draft.getEntry(), draft.getIssueId(), intent.getStringExtra("address"), linkUrl,
                intent.getIntExtra("locationType", -1), intent.getStringExtra("lbs"), draft.getAtUserIds());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TougaoDraft draft = null;
        try {
            draft = JsonParser.parseObject(intent.getStringExtra("draft"), TougaoDraft.class);
        } catch (Exception e) {
            LogUtils.logError("VideoDraftUploadService", e);
        }
        // A second request while one is running is dropped: its start id is stopped with no
        // broadcast or draft-box change.
        if (draft == null || uploading) {
            stopSelf(startId);
        } else {
            // Set before the task starts, so any start arriving during the upload sees it.
            uploading = true;
            new PublishTask(draft, intent, startId).execute();
        }
        return START_NOT_STICKY;
    }

    class PublishTask extends AsyncTask<Void, Void, ActionMessage> {
        final TougaoDraft draft;
        final Intent intent;
        final int startId;

        PublishTask(TougaoDraft draft, Intent intent, int startId) {
            this.draft = draft;
            this.intent = intent;
            this.startId = startId;
        }

        @Override
        protected ActionMessage doInBackground(Void... params) {
            try {
                return publish(ZhiyueApplication.getInstance().getZhiyueModel(), draft, intent);
            } catch (Exception e) {
                // Any exception becomes code -1 with its message, which sends the draft back to
                // the box.
                return new ActionMessage(-1, e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(ActionMessage message) {
            // Cleared first so the next request can be accepted.
            uploading = false;
            DraftManager drafts = ZhiyueApplication.getInstance().getDraftManager();
            boolean sent = message.getCode() == 0;
            // Removed either way and added back only on failure.
            drafts.removeDraft(draft);
            if (!sent) {
                drafts.addDraft(draft);
            }
            ToastUtils.showMessage(VideoDraftUploadService.this, sent ? "发布成功" : "发布失败，已存入草稿箱");
            // On success the backend's message goes in the slot where comment uploads pass the
            // article id; on failure that slot is null.
            sendBroadcast(DraftIntents.buildUploadIntent(String.valueOf(draft.getCreateTime()), sent ? DraftUploadService.UPLOADED
                    : DraftUploadService.FAILED, sent ? message.getMessage() : null, message.getReward()));
            stopSelf(startId);
        }
    }
}
