/*
 * Started by upload(), which runs ZhiyueModel.uploadVideo on the draft's video path off the main
 * thread and reports through the listener in onPostExecute. Exceptions are logged and turned into
 * code -1 with a fixed failure text.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.LogUtils;

/**
 * Uploads a draft's video in the background and tells the listener, on the main thread, the key
 * of the stored video and the upload's token, or why it failed.
 */
public class DraftUploader {

    /**
     * Every callback comes from onPostExecute, on the main thread.
     */
    public interface DraftUploadListener {
        void progress(String path, double done);

        void success(String value, String token, String message);

        void fail(String message);
    }

    private final Activity activity;
    private final ImageDraftImpl draft;
    private final DraftUploadListener listener;

    public DraftUploader(Activity activity, ImageDraftImpl draft, DraftUploadListener listener) {
        this.activity = activity;
        this.draft = draft;
        this.listener = listener;
    }

    public void upload() {
        new UploadTask().execute();
    }

    class UploadTask extends AsyncTask<Void, Void, ActionMessage> {
        @Override
        protected ActionMessage doInBackground(Void... voids) {
            try {
                return ZhiyueApplication.getInstance().getZhiyueModel().uploadVideo(draft.getVideoPath());
            } catch (Exception e) {
                LogUtils.logErrorWithTrace("DraftUploader", "upload failed", e);
                return new ActionMessage(-1, "上传失败");
            }
        }

        @Override
        protected void onPostExecute(ActionMessage answer) {
            if (answer.getCode() == 0) {
                // No intermediate progress is reported; progress is called once with 1 (complete),
                // just before success.
                listener.progress(draft.getVideoPath(), 1);
                // The answer's message is passed as the value and its extra as the token.
                listener.success(answer.getMessage(), answer.getExtra(), "上传成功");
            } else {
                // Gets the backend's message, or the fixed text when an exception was caught.
                listener.fail(answer.getMessage());
            }
        }
    }
}
