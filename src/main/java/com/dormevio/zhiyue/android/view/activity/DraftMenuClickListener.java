/*
 * Handles a choice in DraftActivity's draft menu for the draft at offset. Choices 0 and 1 route
 * the draft through VendorLoader, using the admin check for article drafts and the login check for
 * the rest, with a different callback pair for each choice. Choice 2 removes the draft and redraws
 * the list. The menu is dismissed after each of these three choices.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.DialogInterface;

import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

class DraftMenuClickListener implements DialogInterface.OnClickListener {
    final DraftActivity draftActivity;

    DraftMenuClickListener(DraftActivity draftActivity) {
        this.draftActivity = draftActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An offset of -1, or one at or beyond the current size, does nothing, so a stale
        // selection never reaches drafts.get.
        if (this.draftActivity.offset != -1 && this.draftActivity.offset < this.draftActivity.drafts.size()) {
            Draft draft = this.draftActivity.drafts.get(this.draftActivity.offset);
            switch (which) {
                case 0:
                    // ArticlePostDraft and ArticleDraft go to loadVendorsForAdmin with
                    // adminUploadCallback; every other draft goes to loadVendorsForActivity with
                    // uploadCallback, which also gets the activity.
                    if ((draft instanceof ArticlePostDraft) || (draft instanceof ArticleDraft)) {
                        // Both refresh flags are read from the application at the moment of the
                        // click.
                        VendorLoader.loadVendorsForAdmin(this.draftActivity.zhiyueModel, this.draftActivity.adminUploadCallback, draft, this.draftActivity.zhiyueApplication.shouldForceRefresh(), this.draftActivity.zhiyueApplication.shouldRefreshVendors());
                    } else {
                        VendorLoader.loadVendorsForActivity(this.draftActivity.zhiyueModel, this.draftActivity, this.draftActivity.uploadCallback, draft, this.draftActivity.zhiyueApplication.shouldForceRefresh(), this.draftActivity.zhiyueApplication.shouldRefreshVendors());
                    }
                    this.draftActivity.menuDialog.dismiss();
                    break;
                case 1:
                    // Same split as choice 0, but with adminEditCallback and editCallback.
                    if ((draft instanceof ArticlePostDraft) || (draft instanceof ArticleDraft)) {
                        VendorLoader.loadVendorsForAdmin(this.draftActivity.zhiyueModel, this.draftActivity.adminEditCallback, draft, this.draftActivity.zhiyueApplication.shouldForceRefresh(), this.draftActivity.zhiyueApplication.shouldRefreshVendors());
                    } else {
                        VendorLoader.loadVendorsForActivity(this.draftActivity.zhiyueModel, this.draftActivity, this.draftActivity.editCallback, draft, this.draftActivity.zhiyueApplication.shouldForceRefresh(), this.draftActivity.zhiyueApplication.shouldRefreshVendors());
                    }
                    this.draftActivity.menuDialog.dismiss();
                    break;
                case 2:
                    // offset is an int, so this removes by index; for example, offset 2 in a list
                    // of 4 removes the third draft and leaves 3.
                    this.draftActivity.drafts.remove(this.draftActivity.offset);
                    this.draftActivity.refreshDraftList();
                    this.draftActivity.menuDialog.dismiss();
                    break;
                // Any other index leaves the dialog open and changes nothing.
                default:
                    break;
            }
        }
    }
}
