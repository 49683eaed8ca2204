/*
 * Builds and shows the image source dialog for an activity and hands the user's choice to an
 * ImagePickHelper. Every overload ends in one of two full methods. The two-row path uses
 * ImageSourceClickListener; the isSingle path shows an album-and-cancel dialog with
 * ImageSourceWithCancelClickListener. Both listeners read imagePicker and dialog from this helper,
 * so the dialog field is set before show.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.widget.DialogUtils;

import java.util.List;

public class OptionsDialogHelper {
    final Activity activity;
    /**
     * Default row labels: row 0 is the capture option and row 1 the album option, matching the
     * listener's indexes.
     */
    final CharSequence[] defaultOptions = new CharSequence[]{"拍照", "从相册中选"};
    /**
     * Replaced by each show call, so a listener dismisses whichever dialog was shown last.
     */
    Dialog dialog;
    final ImagePickHelper imagePicker;

    public OptionsDialogHelper(Activity activity, ImagePickHelper imagePicker) {
        this.activity = activity;
        this.imagePicker = imagePicker;
    }

    public void showImagePicker(boolean cropFlag, int source, List<ImageDraftImpl> images) {
        // An output width and height of 0 mean no fixed size, which makes the listener use the
        // plain album pick.
        showImagePicker(cropFlag, source, 0, 0, images, null);
    }

    public void showImagePicker(boolean cropFlag, int source, List<ImageDraftImpl> images, CharSequence[] options) {
        showImagePicker(cropFlag, source, 0, 0, images, null, options);
    }

    public void showImagePicker(boolean cropFlag, int source, List<ImageDraftImpl> images, DialogInterface.OnCancelListener cancelListener) {
        showImagePicker(cropFlag, source, 0, 0, images, cancelListener);
    }

    public void showImagePicker(boolean cropFlag, int source, List<ImageDraftImpl> images, boolean isSingle) {
        showImagePicker(cropFlag, source, 0, 0, images, isSingle, null);
    }

    public void showImagePicker(boolean cropFlag, int source, int outputWidth, int outputHeight, List<ImageDraftImpl> images) {
        showImagePicker(cropFlag, source, outputWidth, outputHeight, images, null);
    }

    public void showImagePicker(boolean cropFlag, int source, int outputWidth, int outputHeight, List<ImageDraftImpl> images, DialogInterface.OnCancelListener cancelListener) {
        showImagePicker(cropFlag, source, outputWidth, outputHeight, images, cancelListener, null);
    }

    public void showImagePicker(boolean cropFlag, int source, int outputWidth, int outputHeight, List<ImageDraftImpl> images, DialogInterface.OnCancelListener cancelListener, CharSequence[] options) {
        // Custom labels are allowed, but the listener still acts only on positions 0 and 1.
        if (options == null) {
            options = this.defaultOptions;
        }
        this.dialog = DialogUtils.createListDialog(this.activity, this.activity.getLayoutInflater(), this.activity.getString(R.string.btn_select_pic), options, new ImageSourceClickListener(this, images, outputWidth, outputHeight, cropFlag, source), cancelListener);
        this.dialog.show();
    }

    public void showImagePicker(boolean cropFlag, int source, int outputWidth, int outputHeight, List<ImageDraftImpl> images, boolean isSingle, DialogInterface.OnCancelListener cancelListener) {
        if (isSingle) {
            CharSequence[] options = new CharSequence[]{"从相册中选", "取消"};
            this.dialog = DialogUtils.createListDialog(this.activity, this.activity.getLayoutInflater(), this.activity.getString(R.string.btn_select_pic), options, new ImageSourceWithCancelClickListener(this, outputWidth, outputHeight, cropFlag, source, images), cancelListener);
            this.dialog.show();
            return;
        }
        // When isSingle is false, the given output size and cancel listener are not passed on. The
        // default dialog opens with 0 by 0 and no cancel listener.
        showImagePicker(cropFlag, source, 0, 0, images, null);
    }
}
