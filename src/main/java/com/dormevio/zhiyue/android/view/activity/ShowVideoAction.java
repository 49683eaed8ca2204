/*
 * Handles the script-side "showVideo" call by opening VideoPreviewActivity for the URL given as
 * the first parameter, with tracking data taken from the host activity.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityFrame;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class ShowVideoAction extends JsApiBase {

    static int typeCode = 1;
    Activity activity;

    public ShowVideoAction(Activity activity) {
        super("showVideo", typeCode);
        this.activity = activity;
    }

    public String getVideoUrl() {
        return getParam(0);
    }


    @Override
    public void execute2() {
        String videoUrl = getVideoUrl();

        // A blank or null URL opens nothing.
        if (StringUtils.isNotBlank(videoUrl)) {
            // An article screen supplies its clip and article IDs with the NORMAL category; any
            // other host passes empty IDs with the UNKNOW category.
            if (activity instanceof ArticleActivityFrame) {
                String clipId = ((ArticleActivityFrame) activity).getClipId();
                String itemId = ((ArticleActivityFrame) activity).getArticleId();
                VideoPreviewActivity.startAndTrack(activity, videoUrl,
                        clipId, itemId, ArticleViewTask.ArticleCatType.NORMAL);
            } else {
                VideoPreviewActivity.startAndTrack(activity, videoUrl,
                        "", "", ArticleViewTask.ArticleCatType.UNKNOW);
            }
        }

    }

    /**
     * Activity results are ignored for this action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
