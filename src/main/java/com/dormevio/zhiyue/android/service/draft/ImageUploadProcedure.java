package com.dormevio.zhiyue.android.service.draft;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.upload.ImageUploader;

import java.io.File;
import java.io.IOException;

/**
 * Uploads one draft image: the file is copied into the images folder first (the draft's file may
 * go away while the upload runs), then sent through the uploader.
 */
public class ImageUploadProcedure {

    /**
     * The upload's outcome: the answer of the backend.
     */
    public static class UploadResult {
        public ImagePostResult postResult;
    }

    private final String imagesDir;
    private final ImageUploader uploader;

    public ImageUploadProcedure(String imagesDir, ImageUploader uploader) {
        this.imagesDir = imagesDir;
        this.uploader = uploader;
    }

    public UploadResult upload(ImageDraftImpl image) throws IOException {
        File source = new File(image.getPath());
        // The time prefix keeps copies of files with the same name apart, e.g.
        // "upload-<millis>-a.jpg".
        File copy = new File(imagesDir, "upload-" + System.currentTimeMillis() + "-" + source.getName());
        // A failed copy throws before any upload starts.
        FileUtils.copyFile(source, copy);
        UploadResult result = new UploadResult();
        try {
            Object answer = uploader.send(copy.getAbsolutePath(), 0);
            result.postResult = new ImagePostResult();
            // The uploader's answer must be an ActionMessage; any other type throws
            // ClassCastException, which is wrapped below.
            result.postResult.setActionMessage((ActionMessage) answer);
        } catch (IOException e) {
            // IOExceptions pass through as they are; any other exception is wrapped, so callers
            // handle one exception type.
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // The copy goes whether the upload worked or threw.
            copy.delete();
        }
        return result;
    }
}
