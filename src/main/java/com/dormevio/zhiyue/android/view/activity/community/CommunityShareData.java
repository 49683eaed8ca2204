package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * A share of a member's page in the community (a corporate home), reported under the owner's id
 * with the app's share source.
 */
public class CommunityShareData extends ShareContent {

    public CommunityShareData(String title, String ownerId, String shareText, int imageIndex, String url,
                              List<ImageInfo> imageInfos, int shareSource) {
        // The owner's id fills the article id, so the share is reported under it. The app name is
        // read at construction.
        super(title, ownerId, null, shareText, imageIndex, url, imageInfos, shareSource,
                ZhiyueApplication.getInstance().getAppName(), false);
    }
}
