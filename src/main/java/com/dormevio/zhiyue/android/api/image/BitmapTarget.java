/*
 * Glide target for bitmap loads whose ready callback does nothing, so a load sent into it runs but
 * its bitmap is never used.
 */
package com.dormevio.zhiyue.android.api.image;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide监听bitmap
 */
public class BitmapTarget extends SimpleTarget<Bitmap> {

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // 不处理加载结果
    }
}
