/*
 * Opens an image picker in ShareActivity when the share image is tapped, and does nothing unless
 * there are at least two images. It inflates the selector stub on first use, shows the picker and
 * hides hideView. It then refills the list with one 135x135 center-cropped thumbnail per image.
 * Each thumbnail gets a ShareImageItemClickListener that reads this listener's activity, hideView
 * and imageView to undo those changes.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareImageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A null list is treated the same as a single image.
        if (activity.imageInfos == null || activity.imageInfos.size() < 2) {
            // 只有一张图，不能选取
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated view is kept on the activity and the stub is touched only on the first tap.
        if (activity.imageSelector == null) {
            ViewStub selector_stub = (ViewStub) activity
                    .findViewById(R.id.selector_holder);
            selector_stub.setLayoutResource(R.layout.share_img_selector);
            activity.imageSelector = selector_stub.inflate();
            activity.imageSelector.setMinimumHeight(135);
        }
        activity.imageSelector.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.INVISIBLE);

        final LinearLayout imglist = (LinearLayout) activity.imageSelector
                .findViewById(R.id.share_image_list);
        // Clearing first keeps repeated taps from stacking duplicate thumbnails.
        imglist.removeAllViews();

        LinearLayout.LayoutParams itemparms = new LinearLayout.LayoutParams(
                135, 135);
        itemparms.setMargins(2, 0, 2, 0);
        for (ImageInfo img : activity.imageInfos) {
            ImageView imagview = new ImageView(
                    activity.getApplicationContext());
            imagview.setLayoutParams(itemparms);
            imagview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageId = img.getImageId();
            activity.displayImage(imagview, imageId);
            imagview.setOnClickListener(new ShareImageItemClickListener(this,
                    imageId));
            imglist.addView(imagview);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Package-private because ShareImageItemClickListener reads all three through its owner
     * reference.
     */
    final ShareActivity activity;
    final View hideView;
    final ImageView imageView;

    ShareImageClickListener(ShareActivity activity, View hideView, ImageView imageView) {
        this.activity = activity;
        this.hideView = hideView;
        this.imageView = imageView;
    }
}
