/*
 * Serves the page's upload API. It opens a picker with two source choices, receives the picked
 * items in onActivityResult, and routes them either to a batch image upload task or to a single
 * draft upload. Both paths report back to the page through getUpload. The activity, WebView, model
 * and progress dialog held here are shared state that the callbacks and runnables read.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.service.draft.DraftUploader;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class UploadImageJsApi extends JsApiBase {
    static String apiName2 = "upload";
    static int typeId = 0;
    Activity activity;
    int imageHeight;
    int imageWidth;
    OptionsDialogHelper imagePicker;
    ImagePickHelper photoPicker;
    /**
     * Labels for the two picker choices shown to the user.
     */
    CharSequence[] pickerOptions = new CharSequence[]{"拍摄", "从相册中选"};
    /**
     * Shared with the upload callbacks, which create or dismiss it; it is created on first use and
     * then reused.
     */
    Dialog progressDialog;
    ZhiyueModel zhiyueModel;
    WebView webView;

    public UploadImageJsApi(Activity act, WebView webView, int width, int height) {
        super(apiName2, typeId);
        this.activity = act;
        this.webView = webView;
        this.imageWidth = width;
        this.imageHeight = height;
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void execute2() {
        // The pickers are built on the first call and reused, so photoPicker is non-null only
        // after execute2 has run.
        if (this.imagePicker == null) {
            this.photoPicker = new ImagePickHelper(this.activity, ZhiyueApplication.getInstance().getSystemManagers(), this.imageWidth, this.imageHeight, true);
            this.imagePicker = new OptionsDialogHelper(this.activity, this.photoPicker);
        }
        // The picker is shown every time the page calls the API, starting from an empty selection
        // list.
        this.imagePicker.showImagePicker(true, 9, new ArrayList(), this.pickerOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Depends on execute2 having set photoPicker. A null list from the handler is ignored.
        List<ImageDraftImpl> pPhotos = this.photoPicker.handleActivityResult(requestCode, resultCode, data);
        if (pPhotos != null) {
            // An empty list, or one whose first item has type IMAGE, goes to the batch task.
            // Anything else is treated as a draft.
            if (pPhotos == null || pPhotos.size() == 0 || pPhotos.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
                uploadImages(pPhotos);
            } else {
                uploadDraft(pPhotos);
            }
        }
    }

    public void uploadImages(List<ImageDraftImpl> drafts) {
        if (drafts != null && drafts.size() != 0) {
            // The task runs off the main thread, and ImageUploadCallback shows and later closes
            // the progress dialog around it.
            new DraftImportTask(this, drafts).setCallback(new ImageUploadCallback(this)).execute(new Void[0]);
        }
    }

    public void uploadDraft(List<ImageDraftImpl> drafts) {
        if (drafts != null && drafts.size() != 0) {
            if (this.progressDialog == null) {
                this.progressDialog = DialogHelper.createProgressDialog(this.activity);
            }
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // Only the first draft is uploaded. The dialog is shown first so that
            // DraftUploadCallback can close it when the upload ends.
            new DraftUploader(this.activity, drafts.get(0), new DraftUploadCallback(this)).upload();
        }
    }
}
