/*
 * Common contract for sending an image file by path with an integer size argument, returning a
 * result whose type each implementation chooses.
 */
package com.dormevio.zhiyue.android.utils.upload;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;

import java.io.IOException;

import org.apache.http.HttpException;

public interface ImageUploader {

	public Object send(String path, int imgSize) throws HttpException,
			ApiException, IOException, ApiIOException;
}
