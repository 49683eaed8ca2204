/*
 * Handles each further page of the keyword feed. It ends the loading state, appends the page's
 * articles, moves the activity's cursor forward and sets whether the list may load again.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * Adds a further page of the keyword's feed after what the list shows; a failed page can be asked
 * for again.
 */
class LoadNextPageCallback extends JsonHttpCallback<MixFeedBvo> {
    final KeyWordFeedActivity activity;

    LoadNextPageCallback(KeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        activity.feedAdapter.finishLoading();
        if (response.getData() instanceof MixFeedBvo) {
            MixFeedBvo page = (MixFeedBvo) response.getData();
            activity.pageCursor = page.getNext();
            activity.feedAdapter.appendData(page.getArticles());
            // The same cursor rule as the first page: a blank cursor or "-1" ends paging.
            activity.feedAdapter.setHasMore(StringUtils.isNotBlank(page.getNext()) && !StringUtils.equals(page.getNext(), "-1"));
        } else {
            // On an unusable response the cursor is left unchanged and hasMore stays true, so the
            // next footer load asks for the same page again.
            activity.feedAdapter.setHasMore(true);
        }
    }

    @Override
    public Class<MixFeedBvo> parserResultBean() {
        return MixFeedBvo.class;
    }
}
