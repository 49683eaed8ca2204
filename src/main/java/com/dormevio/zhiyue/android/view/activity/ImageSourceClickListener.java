/*
 * Handles a choice in the two-row image source dialog built by OptionsDialogHelper. It forwards
 * the choice to the helper's ImagePickHelper and then dismisses the helper's dialog. Row 0
 * captures media and row 1 opens the album. Any other index is ignored and leaves the dialog open.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.DialogInterface;

import java.util.List;

class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogHelper dialogHelper;
    final boolean cropFlag;
    final List images;
    final int outputHeight;
    final int outputWidth;
    final int source;

    ImageSourceClickListener(OptionsDialogHelper optionsDialogHelper, List list, int i, int i2, boolean z, int i3) {
        this.dialogHelper = optionsDialogHelper;
        this.images = list;
        this.outputWidth = i;
        this.outputHeight = i2;
        this.cropFlag = z;
        this.source = i3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // In edit mode, row 0 records video with the current image list instead of taking
                // a single photo.
                if (this.dialogHelper.imagePicker.editMode) {
                    this.dialogHelper.imagePicker.recordVideo(this.images);
                } else {
                    this.dialogHelper.imagePicker.takePhoto();
                }
                this.dialogHelper.dialog.dismiss();
                return;
            case 1:
                // A 0 by 0 output size means no fixed size, so the plain album pick receives the
                // crop flag. Any nonzero dimension uses the sized pick, which is not given
                // cropFlag.
                if (this.outputWidth == 0 && this.outputHeight == 0) {
                    this.dialogHelper.imagePicker.pickFromAlbum(this.cropFlag, this.source, this.images);
                } else {
                    this.dialogHelper.imagePicker.pickFromAlbumWithSize(this.source, this.outputWidth, this.outputHeight, this.images);
                }
                this.dialogHelper.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
