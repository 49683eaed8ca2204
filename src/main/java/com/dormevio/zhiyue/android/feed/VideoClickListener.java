/*
 * On a tap on an inline video, logs an article-view event and opens VideoPreviewActivity for
 * videoPath. The event parameters come from owner.buildViewEvent, built from the stored IDs and
 * user, and are then tagged with the detail "video". The inline video view is unmuted before the
 * preview is started in loop mode.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final String firstId;

    final String articleId;

    final String secondId;

    final String thirdId;

    final User user;

    final CustomVideoView videoView;

    final Context context;

    final String videoPath;

    VideoClickListener(ArticleRenderer owner, String firstId, String articleId,
                       String secondId, String thirdId, User user,
                       CustomVideoView videoView, Context context, String videoPath) {
        this.owner = owner;
        this.firstId = firstId;
        this.articleId = articleId;
        this.secondId = secondId;
        this.thirdId = thirdId;
        this.user = user;
        this.videoView = videoView;
        this.context = context;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleViewTask.ViewArticleParams data = owner.buildViewEvent(firstId, articleId,
                secondId, thirdId, user);
        // Set after building, so it replaces any detail that buildViewEvent filled in.
        data.detail = "video";
        EventTracker.trackArticleView(data);
        // The inline player is unmuted before the preview activity is started.
        videoView.setMute(false);
        // startLoop receives the stored path and true as its third argument.
        VideoPreviewActivity.startLoop(context, videoPath, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
