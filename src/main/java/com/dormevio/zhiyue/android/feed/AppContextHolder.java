package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The model that the feed items' listeners reach; set by the renderer that binds them.
 */
class AppContextHolder {
    /**
     * Static and overwritten by every bind; null until an ArticleRenderer first binds.
     */
    static ZhiyueModel zhiyueModel;
}
