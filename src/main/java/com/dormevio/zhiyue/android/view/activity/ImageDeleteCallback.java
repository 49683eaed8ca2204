/*
 * Acts on the option chosen in a filled cell's menu. Option 0 removes that image from the grid,
 * and any other option value is ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;

class ImageDeleteCallback implements ImageSelectBase.ImageOperationCallback {
    final ImageItemClickListener itemListener;
    final View view;

    ImageDeleteCallback(ImageItemClickListener itemListener, View view) {
        this.itemListener = itemListener;
        this.view = view;
    }

    @Override
    public void onOptionSelected(int op) {
        switch (op) {
            case 0:
                BitmapRecycler.recycle(view);
                // Removes by the position captured when the cell's click listener was made. The
                // adapter holds the same list object it was given, so this also shrinks the grid's
                // image list.
                itemListener.adapter.imageList.remove(itemListener.position);
                itemListener.adapter.notifyDataSetChanged();
                // The deleted listener is optional and is told only after the grid has been asked
                // to redraw.
                if (itemListener.adapter.imageUploadGrid.onImageDeletedListener != null) {
                    itemListener.adapter.imageUploadGrid.onImageDeletedListener.onImageDeleted();
                }
                break;
        }
    }
}
