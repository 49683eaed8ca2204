/*
 * Sends a chat image in two steps. The upload manager first stores the file at path, and the
 * message it returns is then posted through the API together with the next and taskId values given
 * at construction.
 */
package com.dormevio.zhiyue.android.utils.upload;

import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.model.manager.QiniuUploadManager;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class ApiImageUploader implements ImageUploader {

	final ZhiyueApi api;
	final QiniuUploadManager qiniuUploadManager;
	final String next;
	final String taskId;

	public ApiImageUploader(ZhiyueApi api,QiniuUploadManager qiniuUploadManager, String next,
			String taskId) {
		this.api = api;
		this.qiniuUploadManager = qiniuUploadManager;
		this.next = next;
		this.taskId = taskId;
	}

	public MpMessageBvo uploadImageMessage(String path, int type)
			throws HttpException, ApiException, IOException, ApiIOException {
		ActionMessage actionMessage = qiniuUploadManager.upload(path, type);
		LogUtils.logDebug("Qiniu", "uploaded image for chat");
		// A null result fails with an empty message. A non-zero code or a blank message fails with
		// that message, because the message text is what gets posted next.
		if (actionMessage == null) {
			throw new ApiException("");
		} else if (actionMessage.getCode() != 0
				|| !StringUtils.isNotBlank(actionMessage.getMessage())) {
			throw new ApiException(actionMessage.getMessage());
		}
		MpMessageBvo mpMessageBvo = api.postImageMessage(
				actionMessage.getMessage(), next, taskId);
		LogUtils.logDebug("Qiniu", "uploaded imageid for chat");
		return mpMessageBvo;
	}

	/**
	 * Meets ImageUploader by returning the posted message object.
	 */
	@Override
	public Object send(String path, int type) throws HttpException,
			ApiException, IOException, ApiIOException {
		return uploadImageMessage(path, type);
	}

}
