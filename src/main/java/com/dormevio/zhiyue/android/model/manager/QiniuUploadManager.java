package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

/**
 * Uploads the images of chat messages; the message of the answer is the image's id.
 */
public class QiniuUploadManager extends ModelManager {

    public QiniuUploadManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * The path and type go to the model unchanged. Nothing is held here, and its exceptions reach
     * the caller.
     */
    public ActionMessage upload(String path, int type) throws HttpException, ApiException {
        return model.uploadImage(path, type);
    }
}
