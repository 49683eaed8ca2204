/*
 * Builds the image views for a row of topic feed items. Each view is sized to the width and height
 * given at construction and opens its item's link when tapped.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.view.widget.ImageRowAdapter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.List;

class TopicImageRowAdapter extends ImageRowAdapter<MixFeedItemBvo> {
    final TopicListController fragment;
    final int width;
    final int height;

    TopicImageRowAdapter(TopicListController fragment, LinearLayout layout, Context context, List list, LinearLayout.LayoutParams layoutParams, int width, int height)
    {
        super(layout, context, list, layoutParams);
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public ImageView createImageView(Context context, ViewGroup parent, final int position, final List<MixFeedItemBvo> items) {
        RoundImageView imageView = new RoundImageView(context);
        final MixFeedItemBvo item = items.get(position);
        if (item != null) {
            imageView.setOnClickListener(new FeedImageClickListener(this, item, position, items));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBorderRadius(4);
            imageView.setType(1);
            // Adding with explicit width and height gives every image in the row one size, and the
            // loader below is asked for the same size.
            parent.addView(imageView, width, height);
            // Items without show data, or with an empty image id, stay blank.
            if ((item.getShow() != null) && (!TextUtils.isEmpty(item.getShow().getImageId())))
                ImageLoaderHolder.getInstance().displayImage(imageView, item.getShow().getImageId(), width, height);
        }
        return imageView;
    }
}
