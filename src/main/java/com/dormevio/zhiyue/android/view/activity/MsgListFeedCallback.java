/*
 * Receives a page of message-list feed items and appends it to MsgListActivity's adapter. The
 * response is parsed as MixFeedBvo. The activity's page cursor and the adapter's has-more flag are
 * both updated from it.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class MsgListFeedCallback extends JsonHttpCallback {
    final MsgListActivity activity;

    MsgListFeedCallback(MsgListActivity msgListActivity) {
        this.activity = msgListActivity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // Loading ends before any check, so the adapter leaves its loading state even when the
        // data is missing or of another type.
        this.activity.feedAdapter.finishLoading();
        if (response.getData() != null && response.getData() instanceof MixFeedBvo) {
            MixFeedBvo mixFeedBvo = (MixFeedBvo) response.getData();
            List<MixFeedItemBvo> articles = mixFeedBvo.getArticles();
            if (articles != null) {
                // The cursor advances whenever the article list is non-null, even when it is
                // empty. Has-more is updated only when items arrive.
                this.activity.pageCursor = mixFeedBvo.getNext();
                if (articles != null) {
                    this.activity.pageCursor = mixFeedBvo.getNext();
                    if (articles.size() > 0) {
                        this.activity.feedAdapter.appendData(articles);
                        // "-1" marks the last page
                        this.activity.feedAdapter.setHasMore(!StringUtils.equals(this.activity.pageCursor, "-1"));
                    }
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        // This bean type is the one onResponse expects to find in getData before casting.
        return MixFeedBvo.class;
    }

    @Override
    public Class parserResultListOrMap() {
        return super.parserResultListOrMap();
    }
}
