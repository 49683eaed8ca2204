/*
 * Saves a cropped bitmap to a new file under the crop directory, uploads that file through the
 * model and hands the outcome to a callback. The work runs in doInBackground, off the UI thread,
 * and the UploadResult is delivered from onPostExecute on the UI thread. A zero reply code means
 * success: the reply message is taken as the uploaded name and the bitmap is returned. Otherwise
 * only the message is passed on.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;

/**
 * 裁剪并上传图片任务
 */
public class CropUploadTask extends AsyncTask<Void, Void, CropUploadTask.UploadResult> {

    UploadCallback callback;

    private Bitmap bitmap;
    private File cropDir;
    private ZhiyueModel zhiyueModel;

    public CropUploadTask(ZhiyueModel aZhiyueModel, Bitmap aBitmap, File aCropDir) {
        super();

        this.zhiyueModel = aZhiyueModel;
        this.bitmap = aBitmap;
        this.cropDir = aCropDir;
    }

    public CropUploadTask setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected UploadResult doInBackground(Void... voids) {
        UploadResult result = new UploadResult();
        try {
            // The file name is crop- followed by System.currentTimeMillis(), with no extension.
            final String originPicPath = cropDir.getAbsolutePath() + File.separator + "crop-"
                    + System.currentTimeMillis();
            FileUtils.saveBitmap(bitmap, new File(originPicPath));

            ActionMessage actionMessage = this.zhiyueModel.uploadImage(originPicPath, 0);
            // On a nonzero code, bitmap and name stay null and message holds the server text. An
            // exception anywhere above leaves only error set.
            if (actionMessage.getCode() != 0) {
                result.message = actionMessage.getMessage();
            } else {
                result.name = actionMessage.getMessage();
                result.bitmap = bitmap;
            }
        } catch (Exception ex) {
            result.error = ex;
        }
        return result;
    }

    @Override
    protected void onPostExecute(UploadResult uploadResult) {
        deliverResult(uploadResult);
    }

    protected void deliverResult(UploadResult result) {
        super.onPostExecute(result);
        if (callback != null && !isCancelled()) {
            callback.onResult(result.bitmap, result.name, result.message, result.error);
        }
    }

    public interface UploadCallback {
        public void onResult(Bitmap bitmap, String name, String message, Exception error);
    }

    public class UploadResult {
        Exception error;
        Bitmap bitmap;
        String name;
        String message;
    }

}
