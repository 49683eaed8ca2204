package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.List;

/**
 * Uploads the images of drafts one by one. The ids of the uploaded images (an image that isn't
 * local keeps its id), joined by commas, are left in uploadResult.
 */
public class DraftImporter {

    /**
     * Set only when every image is up; a run that stops early leaves the previous value.
     */
    public String uploadResult = "";

    /**
     * Null once every image is up; else the answer of the upload that failed, where it stops.
     */
    public ActionMessage uploadImages(ZhiyueModel model, List<ImageDraftImpl> images) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (ImageDraftImpl image : images) {
            String id = image.getPath();
            if (image.isLocal()) {
                ActionMessage uploaded = model.uploadImage(id, 0);
                if (uploaded.getCode() != 0) {
                    return uploaded;
                }
                // A successful upload's message is the new image's id.
                id = uploaded.getMessage();
            }
            // A comma goes only between ids: three images give "a,b,c", and no images give "".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        uploadResult = ids.toString();
        return null;
    }
}
