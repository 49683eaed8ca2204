/*
 * Glide target that finishes a QQ or Qzone share once the bitmap is ready. It saves the bitmap
 * through ShareDialog.saveBitmap, puts the local path, app name and req_type into a Bundle, and
 * passes that Bundle and the dialog's qqListener to shareApi.shareToQQ. Any exception from saving
 * or sharing is printed and swallowed.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dormevio.zhiyue.android.R;

class ShareImageTarget extends SimpleTarget<Bitmap> {
    final ShareDialog shareDialog;
    final boolean qzoneFlag;

    ShareImageTarget(ShareDialog shareDialog, boolean qzone) {
        this.shareDialog = shareDialog;
        this.qzoneFlag = qzone;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        String uri;
        try {
            uri = shareDialog.saveBitmap("shareImage.jpg", resource);
            if (!TextUtils.isEmpty(uri)) {
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", uri);
                params.putString("appName", shareDialog.context.getString(R.string.app_name));
                params.putInt("req_type", 5);
                // cflag is added only for the Qzone item.
                if (qzoneFlag) {
                    params.putInt("cflag", 1);
                }
                // shareToQQ starts this load only after checking shareApi for null. The cast
                // requires the dialog's context to be an Activity.
                shareDialog.shareApi.shareToQQ((Activity) shareDialog.context, params, shareDialog.qqListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
