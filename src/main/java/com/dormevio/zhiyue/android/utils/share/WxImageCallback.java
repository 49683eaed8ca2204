package com.dormevio.zhiyue.android.utils.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Gets the share image for a WeChat message that waits for its thumbnail: fits the image into the
 * thumbnail and sends the message. A failed load sends the message without a thumbnail.
 */
class WxImageCallback extends SimpleTarget<Bitmap> {
    final ShareAction shareAction;
    final WXMediaMessage msg;
    final boolean isCircle;

    WxImageCallback(ShareAction shareAction, WXMediaMessage msg, boolean isCircle) {
        this.shareAction = shareAction;
        this.msg = msg;
        this.isCircle = isCircle;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The thumbnail has to be on msg before it is sent. The true flag passes through to
        // fitThumbnail unchanged.
        shareAction.fitThumbnail(msg, bitmap, true);
        shareAction.sendWxMessage(msg, isCircle);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        // The base call keeps Glide's own failure handling. The message then still goes out, only
        // without a thumbnail.
        super.onLoadFailed(exception, drawable);
        shareAction.sendWxMessage(msg, isCircle);
    }
}
