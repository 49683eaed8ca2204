/*
 * Runs on the UI thread after ThumbnailSaveCallback writes the photo file. It shows the photo,
 * stores its path as savePath, and re-enables the capture layout with its result actions.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.net.Uri;
import android.view.View;

class ShowThumbnailTask implements Runnable {
    final ThumbnailSaveCallback owner;

    ShowThumbnailTask(ThumbnailSaveCallback thumbnailSaveCallback) {
        this.owner = thumbnailSaveCallback;
    }

    public void run() {
        this.owner.owner.activity.photoView.setVisibility(View.VISIBLE);
        this.owner.owner.activity.photoView.setImageURI(Uri.parse(this.owner.owner.activity.photoPath));
        // The same photo path is reused for every photo. The time-based signature gives each load
        // a new Glide cache key, so the fresh image is shown rather than a cached one.
        com.bumptech.glide.Glide.with(this.owner.owner.activity).load(this.owner.owner.activity.photoPath).signature(new com.bumptech.glide.signature.StringSignature("" + System.currentTimeMillis())).into(this.owner.owner.activity.photoView);
        this.owner.owner.activity.savePath = this.owner.owner.activity.photoPath;
        this.owner.owner.activity.captureLayout.setEnabled(true);
        this.owner.owner.activity.captureLayout.showResultActions();
    }
}
