/*
 * Finishes the remote image display that ImagePickerHelper.setImage starts. It sets the draft
 * again as the view tag. When the helper's needTransform flag is set, it transforms the loaded
 * bitmap and shows the result through setBitmap; without that flag nothing is passed to setBitmap
 * here.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;

class PickedImageBitmapCallback extends BitmapRecycler.ImageRequest.Callback {
    final ImagePickerHelper owner;
    final ImageDraftImpl draft;

    PickedImageBitmapCallback(ImagePickerHelper owner1, ImageDraftImpl draft1) {
        this.owner = owner1;
        draft = draft1;
    }

    @Override
    public void onLoaded(BitmapRecycler.ImageRequest request, Bitmap bitmap) {
        owner.imageView.setTag(draft);

        if( owner.needTransform ) {
            Bitmap cropBitmap = BitmapUtils.transform(bitmap);
            // A distinct transformed bitmap replaces the input, and the input is recycled. If the
            // transform fails, the input is used and a toast is shown.
            if (cropBitmap != null) {
                if (cropBitmap != bitmap) {
                    bitmap.recycle();
                }
            } else {
                cropBitmap = bitmap;
                ToastUtils.showMessage(owner.activity, "图片转换失败,使用未转换图片");
            }
            owner.setBitmap(cropBitmap);
        }
    }
}
