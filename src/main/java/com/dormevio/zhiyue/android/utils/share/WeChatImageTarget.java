/*
 * Glide target that, once the image bitmap has loaded, saves it to a file and sends it to WeChat
 * as an image message, either to the timeline or to a chat depending on toTimeline; a failed load
 * shows a toast instead.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

class WeChatImageTarget extends SimpleTarget<Bitmap> {
    final ShareDialog.ShareItemAdapter sharer;
    final boolean toTimeline;

    WeChatImageTarget(ShareDialog.ShareItemAdapter shareItemAdapter, boolean toTimeline) {
        this.sharer = shareItemAdapter;
        this.toTimeline = toTimeline;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        try {
            // The same file name is passed on every share, and WeChat receives the saved path
            // rather than the bitmap itself.
            String saveBitmap = this.sharer.shareDialog.saveBitmap("shareImage.jpg", bitmap);
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(saveBitmap);
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "img" followed by the current time in milliseconds.
            req.transaction = "img" + String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            // scene 1 shares to the timeline, 0 to a chat
            req.scene = this.toTimeline ? 1 : 0;
            this.sharer.shareDialog.wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        ToastUtils.showMessage(this.sharer.shareDialog.context, "分享图片资源获取失败");
    }
}
