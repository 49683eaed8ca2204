package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * A share of a public web page that a page asks for (the "share" and "shareTo" JS calls with
 * type 1): its title, link, text and images, reported as a share from the app.
 */
public class PublicShareContent extends ShareContent {

    public PublicShareContent(String title, String url, String shareText, int imageIndex, String source,
                              List<ImageInfo> imageInfos, String appName, String summary, String formatSummary) {
        // No article or item id and source -1, reported as the app; not an app share, so the
        // ordinary composer opens.
        super(title, null, null, shareText, imageIndex, url, imageInfos, -1, appName, false);
    }
}
