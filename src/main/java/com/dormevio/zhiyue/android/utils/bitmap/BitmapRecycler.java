package com.dormevio.zhiyue.android.utils.bitmap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Frees the images that list rows show: a row's images when it is bound to another item
 * (recycleImage), and all of a registered row's images once it leaves the screen for good.
 */
public class BitmapRecycler {

    /**
     * Frees the images of the view (and its children) when it is detached from its window.
     */
    public static void register(View view) {
        if (view.getTag(com.dormevio.zhiyue.android.R.id.bitmap_recycler) == null) {
            view.setTag(com.dormevio.zhiyue.android.R.id.bitmap_recycler, Boolean.TRUE);
            view.addOnAttachStateChangeListener(new DetachListener());
        }
    }

    /**
     * Stops the image's load and shows nothing in its place.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView != null) {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    static void recycleAll(View view) {
        if (view instanceof ImageView) {
            recycleImage((ImageView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleAll(group.getChildAt(i));
            }
        }
    }

    static class DetachListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            recycleAll(v);
        }
    }
}
