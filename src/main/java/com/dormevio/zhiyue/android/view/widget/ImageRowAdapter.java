package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of images, one for each item of the list, made by the subclass (createImageView) into the
 * row's layout.
 */
public abstract class ImageRowAdapter<T> {

    protected final LinearLayout layout;
    protected final Context context;
    protected final List<T> list;
    protected final LinearLayout.LayoutParams layoutParams;

    public ImageRowAdapter(LinearLayout layout, Context context, List<T> list, LinearLayout.LayoutParams layoutParams) {
        this.layout = layout;
        this.context = context;
        this.list = list;
        this.layoutParams = layoutParams;
    }

    /**
     * Makes the row again from the list.
     */
    public void notifyDataSetChanged() {
        // The row is cleared and rebuilt each time, and no view is reused.
        layout.removeAllViews();
        // A null list leaves the row empty.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // createImageView must add its view to parent itself, since the returned view is
                // not added here.
                createImageView(context, layout, i, list);
            }
        }
    }

    public abstract ImageView createImageView(Context context, ViewGroup parent, int position, List<T> items);
}
