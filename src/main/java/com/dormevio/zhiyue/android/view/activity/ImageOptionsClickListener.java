/*
 * Handles a choice in the three-item dialog built by ImagePickerHelper.showImageOptions, so the
 * which index follows that items array: album, delete, cancel.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.DialogInterface;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.ArrayList;

class ImageOptionsClickListener implements DialogInterface.OnClickListener {
    final ImagePickerHelper owner;
    final View view;
    final ImagePickerHelper.ImageActionListener listener;

    ImageOptionsClickListener(ImagePickerHelper owner1, View view, ImagePickerHelper.ImageActionListener listener) {
        this.owner = owner1;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // Index 0 dismisses the dialog and starts album picking through the helper's loader, with
        // an empty list of current drafts.
        case 0:
            dialog.dismiss();
            this.owner.imageDraftLoader.pickFromAlbum(true, 1, new ArrayList<ImageDraftImpl>());
            break;
        case 1:
            ImageDraftImpl imageDraft1 = (ImageDraftImpl) view.getTag();
            // Index 1 clears the helper's draft before notifying the listener, so the listener
            // already sees no draft when it runs.
            owner.imageDraft = null;
            if( listener != null ) {
                listener.onAction(which);
            }
            dialog.dismiss();
            break;
        case 2:
            // Index 2 only closes the dialog.
            dialog.dismiss();
            break;

        }
    }
}
