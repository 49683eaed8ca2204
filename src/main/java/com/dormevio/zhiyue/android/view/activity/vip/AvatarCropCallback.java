/*
 * Handles a crop-and-upload result for the registration profile screen. An error shows its
 * message, and a null name shows the server's message. Otherwise the bitmap is shown, the uploaded
 * name is left as the only image draft, and avatarChanged is set.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.coupon.CropUploadTask;

/**
 * The cropped avatar is uploaded: it shows, and the uploaded image is the avatar that the profile
 * gets.
 */
class AvatarCropCallback implements CropUploadTask.UploadCallback {

    final VipCodeLoginRegestUserInfoActivity activity;

    AvatarCropCallback(VipCodeLoginRegestUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bitmap bitmap, String name, String message, Exception error) {
        if (error != null) {
            activity.showMessage(error.getMessage());
        } else if (name == null) {
            activity.showMessage(message);
        } else {
            ((ImageView) activity.findViewById(R.id.iv_veui_avatar)).setImageBitmap(bitmap);
            ImageDraftImpl draft = new ImageDraftImpl();
            draft.setPath(name);
            // Clearing first keeps a single avatar draft even after several uploads.
            activity.imageDrafts.clear();
            activity.imageDrafts.add(draft);
            activity.avatarChanged = true;
        }
    }
}
