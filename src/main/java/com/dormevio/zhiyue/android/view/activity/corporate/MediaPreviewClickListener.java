/*
 * Opens a full preview of one media item. An image builds a one-element URL list from the media id
 * at the stored width, with 0 as the third argument, and opens the image viewer at index 0. A
 * video plays its original URL through VideoPreviewActivity.startLoop with true.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.VoImgOrVideo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class MediaPreviewClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;
    final boolean isImage;
    final VoImgOrVideo media;
    /**
     * The width is fixed when the listener is built and is used only for the image URL.
     */
    final int width;

    MediaPreviewClickListener(CorporateHomeHeaderView presenter, boolean isImage,
                              VoImgOrVideo media, int width) {
        this.presenter = presenter;
        this.isImage = isImage;
        this.media = media;
        this.width = width;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isImage) {
            List<String> urls = new ArrayList<String>();
            urls.add(ApiConfig.getImageUrl(media.getId(), width, 0));
            // 大图预览
            ImgViewerIntents.startImages(presenter.activity, urls, 0, null, null, null, false);
        } else {
            VideoPreviewActivity.startLoop(presenter.activity, media.getOriginalUrl(), true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
