/*
 * Handles the response to the keyword feed's first-page request. It ends the adapter's loading
 * state, replaces the list with the page's articles, stores the next cursor on the activity for
 * the following request, and decides whether more pages remain.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first page of the keyword's feed in place of what the list showed; "-1" as the next
 * cursor is the last page.
 */
class LoadFirstPageCallback extends JsonHttpCallback<MixFeedBvo> {
    final KeyWordFeedActivity activity;

    LoadFirstPageCallback(KeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // Called before any check so that the loading state ends even on an unusable response.
        activity.feedAdapter.finishLoading();
        if (response.getData() instanceof MixFeedBvo) {
            MixFeedBvo page = (MixFeedBvo) response.getData();
            // A page without articles shows an empty list instead of passing null to setData.
            List<MixFeedItemBvo> items = page.getArticles() == null ? new ArrayList<MixFeedItemBvo>() : page.getArticles();
            activity.pageCursor = page.getNext();
            activity.feedAdapter.setData(items);
            // More pages exist only when the cursor is non-blank and not "-1": "abc" allows more,
            // while "" or "-1" stops paging.
            activity.feedAdapter.setHasMore(StringUtils.isNotBlank(page.getNext()) && !StringUtils.equals(page.getNext(), "-1"));
        } else {
            // Without a parsed page the footer stops asking for more.
            activity.feedAdapter.setHasMore(false);
        }
    }

    @Override
    public Class<MixFeedBvo> parserResultBean() {
        return MixFeedBvo.class;
    }
}
