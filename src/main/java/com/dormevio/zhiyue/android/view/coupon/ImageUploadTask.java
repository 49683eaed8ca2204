/*
 * Saves a bitmap to a file under dir, uploads it through the model, then either makes the upload
 * the user's avatar or hands back the upload's message as an image reference. The work runs in
 * doInBackground and the outcome reaches the callback on the UI thread. The file is deleted only
 * after the upload returns code 0.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;

public class ImageUploadTask extends AsyncTask<Void, Void, ImageUploadTask.UploadResult> {
	/**
	 * Only the fields for the path taken are set. The others stay null.
	 */
	public class UploadResult {
		String message;
		String avator;
		Bitmap bitmap;
		Exception exception;
	}

	public interface UploadCallback {
		public void onUploaded(Bitmap bitmap, String message, String avator, Exception exception);
	}

	private ZhiyueModel zhiyueModel;
	private Bitmap bitmap;
	private File dir;
	UploadCallback callback;
	/**
	 * The three-argument constructor sets this to true.
	 */
	private boolean updateAvatar;

	public ImageUploadTask(ZhiyueModel zhiyueModel, Bitmap bitmap, File dir) {
		this(zhiyueModel, bitmap, dir, true);
	}

	public ImageUploadTask(ZhiyueModel zhiyueModel, Bitmap bitmap, File dir, boolean updateAvatar) {
		this.zhiyueModel = zhiyueModel;
		this.bitmap = bitmap;
		this.dir = dir;
		this.updateAvatar = updateAvatar;
	}

	public ImageUploadTask setCallback(UploadCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected UploadResult doInBackground(Void... params) {
		return uploadInBackground(params);
	}

	protected UploadResult uploadInBackground(Void... params) {
		UploadResult result = new UploadResult();
		try {
			// The current time in milliseconds is appended to the name so that uploads into the
			// same dir get separate files.
			String pathname = dir.getAbsolutePath() + File.separator + "crop-" + System.currentTimeMillis();
			File img = new File(pathname);
			FileUtils.saveBitmapToFile(bitmap, img);
			ActionMessage action = zhiyueModel.uploadImage(pathname, 0);
			// A non-zero code reports the upload's message and leaves bitmap null.
			if (action.getCode() != 0) {
				result.message = action.getMessage();
			} else {
				if (updateAvatar) {
					// On success the upload's message is used as the avatar value.
					ResultMessage resultMsg = zhiyueModel.updateUserAvatar(action.getMessage());
					// A result other than 0 reports the avatar call's message instead of the
					// bitmap.
					if (resultMsg.getResult() == 0) {
						result.bitmap = bitmap;
						result.bitmap = bitmap;
					} else {
						result.message = resultMsg.getMessage();
					}
				} else {
					// Without an avatar update, the caller gets the bitmap and the upload's
					// message as avator.
					result.bitmap = bitmap;
					result.avator = action.getMessage();
				}
				FileUtils.deleteFile(img);
			}
		} catch (Exception ex) {
			// Failures while saving, uploading or updating all end here, with bitmap left unset
			// unless it was set before the failure.
			result.exception = ex;
		}

		return result;
	}

	@Override
	protected void onPostExecute(UploadResult result) {
		deliverResult(result);
	}

	protected void deliverResult(UploadResult result) {
		super.onPostExecute(result);
		// A cancelled task never reaches the callback.
		if (callback != null && !isCancelled()) {
			callback.onUploaded(result.bitmap, result.message, result.avator, result.exception);
		}
	}
}
