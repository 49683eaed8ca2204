package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * A share of a topic (its social share data), reported under the topic's id with the app's share
 * source.
 */
public class TopicShareContent extends ShareContent {

    public TopicShareContent(String title, String subjectId, String shareText, int imageIndex, String url,
                             List<ImageInfo> imageInfos, int shareSource) {
        // The topic's id fills the article id, so the share is reported under it; no item id is
        // set.
        super(title, subjectId, null, shareText, imageIndex, url, imageInfos, shareSource,
                ZhiyueApplication.getInstance().getAppName(), false);
    }
}
