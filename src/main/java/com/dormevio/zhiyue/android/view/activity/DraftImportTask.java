/*
 * Uploads a list of picked image drafts in the task's background query and produces an
 * ActionMessage for the attached callback.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.service.draft.DraftImporter;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class DraftImportTask extends AsyncQueryTask<ActionMessage> {
    final List drafts;
    final UploadImageJsApi host;

    DraftImportTask(UploadImageJsApi uploadImageJsApi, List list) {
        this.host = uploadImageJsApi;
        this.drafts = list;
    }

    @Override
    protected void query(AsyncQueryTask<ActionMessage>.QueryResult result) throws Exception {
        DraftImporter draftImporter = new DraftImporter();
        ActionMessage message = draftImporter.uploadImages(this.host.zhiyueModel, this.drafts);
        // A non-null message from the importer is passed on as is. Otherwise the result is code 0
        // carrying the importer's uploadResult text, which the image callback treats as success.
        if (message != null) {
            result.result = message;
        } else {
            result.result = new ActionMessage(0, draftImporter.uploadResult);
        }
    }
}
