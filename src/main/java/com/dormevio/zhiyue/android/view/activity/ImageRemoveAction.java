/*
 * Runs when the delete option is chosen. It recycles the view's bitmap through BitmapRecycler,
 * clears the helper's draft, then resets the view to transparent; the which argument is ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;

class ImageRemoveAction implements ImagePickerHelper.ImageActionListener {
    final ImagePickerHelper owner;
    final View view;

    ImageRemoveAction(ImagePickerHelper owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAction(int which) {
        BitmapRecycler.recycle(view);
        owner.clearImageDraft();
        owner.setBitmap(null);
    }
}
