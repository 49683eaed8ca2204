/*
 * Handles one page of the area keyword feed. After the base class processes the response, it ends
 * the adapter's loading state. If the parsed body is a feed object with an article list, it stores
 * the next-page cursor and appends any non-empty page.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class AreaKeyWordFeedCallback extends JsonHttpCallback {
    final AreaKeyWordFeedActivity feedActivity;

    AreaKeyWordFeedCallback(AreaKeyWordFeedActivity act) {
        this.feedActivity = act;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);
        // Loading is cleared before any checks, so a failed or empty response still leaves the
        // list ready for another request.
        this.feedActivity.adapter.finishLoading();
        if (httpResponse.getData() != null && (httpResponse.getData() instanceof MixFeedBvo)) {
            MixFeedBvo result = (MixFeedBvo) httpResponse.getData();
            List<MixFeedItemBvo> articles = result.getArticles();
            if (articles != null) {
                this.feedActivity.nextPage = result.getNext();
                if (articles != null) {
                    this.feedActivity.nextPage = result.getNext();
                    if (articles.size() > 0) {
                        this.feedActivity.adapter.appendData(articles);
                        // A next-page value of "-1" marks the end and turns further loading off;
                        // any other cursor keeps it on.
                        this.feedActivity.adapter.setHasMore(!StringUtils.equals(this.feedActivity.nextPage, "-1"));
                    }
                }
            }
        }
    }

    @Override
    public Class parserResultListOrMap() {
        return super.parserResultListOrMap();
    }

    @Override
    public Class parserResultBean() {
        return MixFeedBvo.class;
    }
}
