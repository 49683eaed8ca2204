/*
 * Serializes a draft with its type name into a service intent, parses it back in onStartCommand
 * with the class that DraftTypes gives for that type, and runs one UploadTask per start. The task
 * calls the static upload off the main thread, then on the main thread updates the draft box,
 * broadcasts the outcome and stops its own start id. A draft that cannot be typed, serialized or
 * parsed is dropped with no broadcast.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.intent.DraftIntents;

import org.apache.http.HttpException;

/**
 * Uploads a draft in the background. A sent draft leaves the draft box, one that fails is kept
 * there; either way the outcome goes out as DraftIntents' upload broadcast (UPLOADED or FAILED).
 */
public class DraftUploadService extends Service {

    /**
     * Result codes of the upload broadcast; VideoDraftUploadService sends the same two values.
     */
    public static final int UPLOADED = 1;
    public static final int FAILED = -1;

    /**
     * Hands the draft to the service, which uploads it at once; the immediate flag goes with the
     * request.
     */
    public static void startUpload(Context context, Draft draft, boolean immediate) {
        DraftType type = DraftManager.typeOf(draft);
        // A draft DraftManager cannot type is dropped silently: no service start, no broadcast.
        if (type == null) {
            return;
        }
        Intent intent = new Intent(context, DraftUploadService.class);
        try {
            // If serialization throws, the error is only logged and the caller gets no sign that
            // nothing was started.
            intent.putExtra("draft", JsonWriter.toJson(draft));
        } catch (Exception e) {
            LogUtils.logError("DraftUploadService", e);
            return;
        }
        // Stored by enum name so onStartCommand can turn it back with DraftType.valueOf.
        intent.putExtra("type", type.name());
        intent.putExtra("immediate", immediate);
        context.startService(intent);
    }

    /**
     * Sends a comment draft: a text comment, a text with images (local ones are uploaded first) or
     * a voice comment. Other drafts are posts, which the publishing screens send.
     */
    public static ActionMessage upload(ZhiyueModel model, Draft draft) throws HttpException, ApiException {
        // The branches are tried in this order, so a draft matching more than one type takes the
        // first one that fits.
        if (draft instanceof TextImageCommentDraft) {
            TextImageCommentDraft comment = (TextImageCommentDraft) draft;
            StringBuilder images = new StringBuilder();
            if (comment.getImages() != null) {
                for (ImageDraftImpl image : comment.getImages()) {
                    String id = image.getPath();
                    if (image.isLocal()) {
                        // Local images go up one at a time; the first failure is returned as is,
                        // so the comment is not posted, and the draft keeps its local paths, so a
                        // retry uploads them all again.
                        ActionMessage uploaded = model.uploadImage(id, 0);
                        if (uploaded.getCode() != 0) {
                            return uploaded;
                        }
                        // On success the message holds the uploaded image's id, which is sent in
                        // place of the local path.
                        id = uploaded.getMessage();
                    }
                    // Comma-joined without a leading comma: a remote "a" then a local one uploaded
                    // as "b" gives "a,b"; no images gives "".
                    images.append(images.length() == 0 ? "" : ",").append(id);
                }
            }
            // Image comments always send share as false; a msgType of 0 goes as null, any other as
            // its decimal text, e.g. 3 becomes "3".
            return model.commentArticle(comment.getArticleId(), comment.getArticleItemId(), comment.getCommentId(),
                    comment.getPostText(), false, images.toString(), comment.getCommentType(), comment.getAreaId(),
                    comment.getEntry(), comment.getAtUserIds(), comment.getMsgType() == 0 ? null : String.valueOf(comment.getMsgType()));
        }
        if (draft instanceof TextCommentDraft) {
            TextCommentDraft comment = (TextCommentDraft) draft;
            return model.commentArticle(comment.getArticleId(), comment.getArticleItemId(), comment.getCommentId(),
                    comment.getPostText(), comment.isShare(), "", comment.getCommentType(), comment.getAreaId(), comment.getEntry());
        }
        if (draft instanceof AudioCommentDraft) {
            AudioCommentDraft comment = (AudioCommentDraft) draft;
            // A missing recording fails with -1 before any network call, so the draft is kept and
            // FAILED is broadcast.
            if (!comment.isFileValid()) {
                return new ActionMessage(-1, "录音文件已不存在");
            }
            ArticleComment sent = model.uploadAudio(comment.getAudioFile(), comment.getCommentType(), comment.getDuration(),
                    comment.getArticleId(), comment.getCommentId(), comment.getPostText(), comment.getAreaId(), comment.getEntry());
            // uploadAudio returns the comment itself; it is wrapped as code 0 with its reward so
            // onPostExecute counts it as sent.
            ActionMessage message = new ActionMessage(0, "上传成功", sent.getReward());
            message.setArticleComment(sent);
            return message;
        }
        // Any other draft fails with -1, which keeps it in the draft box.
        return new ActionMessage(-1, "帖子草稿请在发帖页发布");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Draft draft = null;
        try {
            // A null or unknown type name makes valueOf throw; the catch leaves draft null.
            DraftType type = DraftType.valueOf(intent.getStringExtra("type"));
            draft = (Draft) JsonParser.parseObject(intent.getStringExtra("draft"), DraftTypes.getDraftClass(type));
        } catch (Exception e) {
            LogUtils.logError("DraftUploadService", e);
        }
        if (draft == null) {
            // stopSelf(startId) stops the service only if this is the latest start, so uploads
            // started later keep running.
            stopSelf(startId);
        } else {
            new UploadTask(draft, startId).execute();
        }
        // If the process is killed, the service is not restarted and the interrupted upload is not
        // retried.
        return START_NOT_STICKY;
    }

    class UploadTask extends AsyncTask<Void, Void, ActionMessage> {
        final Draft draft;
        final int startId;

        UploadTask(Draft draft, int startId) {
            this.draft = draft;
            this.startId = startId;
        }

        @Override
        protected ActionMessage doInBackground(Void... params) {
            try {
                // Checked and runtime exceptions alike become code -1 carrying the exception's
                // message.
                return upload(ZhiyueApplication.getInstance().getZhiyueModel(), draft);
            } catch (Exception e) {
                return new ActionMessage(-1, e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(ActionMessage message) {
            DraftManager drafts = ZhiyueApplication.getInstance().getDraftManager();
            // Code 0 is the only success.
            boolean sent = message.getCode() == 0;
            // The draft is removed in both cases and added back only on failure, so a sent draft
            // leaves the box.
            drafts.removeDraft(draft);
            if (!sent) {
                drafts.addDraft(draft);
            }
            // Only comment drafts carry an article id; any other draft broadcasts null.
            String articleId = draft instanceof CommentDraft ? ((CommentDraft) draft).getArticleId() : null;
            // Receivers identify the draft by its creation time as text.
            sendBroadcast(DraftIntents.buildUploadIntent(String.valueOf(draft.getCreateTime()), sent ? UPLOADED : FAILED,
                    articleId, message.getReward()));
            stopSelf(startId);
        }
    }
}
