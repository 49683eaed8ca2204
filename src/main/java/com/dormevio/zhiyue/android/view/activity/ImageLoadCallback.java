/*
 * Handles the result of the scaled remote load that ImagePickerHelper.loadImage starts for a
 * non-local draft. A null bitmap clears the helper's current draft. Otherwise, when the helper's
 * needTransform flag is set, the bitmap goes through BitmapUtils.transform and is shown with
 * setBitmap. In every case the draft is set again as the image view's tag.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;

class ImageLoadCallback extends BitmapRecycler.ImageRequest.Callback {
    final ImagePickerHelper owner;
    final ImageDraftImpl draft;

    ImageLoadCallback(ImagePickerHelper owner1, ImageDraftImpl draft1) {
        this.owner = owner1;
        this.draft = draft1;
    }

    @Override
    public void onLoaded(BitmapRecycler.ImageRequest request, Bitmap bitmap) {
        if( bitmap == null ) {
            owner.imageDraft = null;
        }   else {
            if( owner.needTransform ) {
                Bitmap cropBitmap = BitmapUtils.transform(bitmap);
                if (cropBitmap != null) {
                    // The source is recycled only when transform returned a different bitmap,
                    // because recycling the same instance would leave the view showing a recycled
                    // bitmap.
                    if (cropBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = cropBitmap;
                    }
                } else {
                    // If the transform fails, the untransformed bitmap is kept and still shown
                    // below.
                    ToastUtils.showMessage(owner.activity, "图片转换失败,使用未转换图片");
                }
                owner.setBitmap(bitmap);
            }
        }
        owner.imageView.setTag(draft);
    }
}
