package com.dormevio.zhiyue.android.api.image;

import android.graphics.Bitmap;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.g;

/**
 * Glide监听bitmap
 */
public class BitmapTarget extends g<Bitmap> {

    /**
     * Glide calls this when the bitmap is ready; the result is dropped, so this target only
     * triggers a load.
     */
    @Override
    public void a(Bitmap resource, c glideAnimation) {
        // 不处理加载结果
    }
}
