/*
 * Sends an image through the model's uploadImage and returns its ActionMessage unchanged, without
 * checking its code.
 */
package com.dormevio.zhiyue.android.utils.upload;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.IOException;

import org.apache.http.HttpException;

public class ModelImageUploader implements ImageUploader {

	ZhiyueModel zhiyueModel;

	public ModelImageUploader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public ActionMessage upload(String path, int maxSize) throws HttpException,
			ApiException {
		return zhiyueModel.uploadImage(path, maxSize);
	}

	/**
	 * maxSize goes straight to uploadImage, and exceptions from the model propagate unchanged.
	 */
	@Override
	public Object send(String path, int maxSize) throws HttpException,
			ApiException, IOException, ApiIOException {
		return upload(path, maxSize);
	}

}
