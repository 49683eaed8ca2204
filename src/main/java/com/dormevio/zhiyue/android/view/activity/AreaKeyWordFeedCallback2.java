/*
 * Handles the JSON reply of a feed request for the area keyword screen and feeds its articles into
 * the activity's adapter. parserResultBean tells the base callback to build a MixFeedBvo;
 * onResponse then ends the adapter's loading state, stores the next-page token on the activity,
 * and either hands over the articles or clears the list and sets the empty hint.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class AreaKeyWordFeedCallback2 extends JsonHttpCallback {

    final AreaKeyWordFeedActivity activity;

    AreaKeyWordFeedCallback2(AreaKeyWordFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // Loading ends before the success check, so a failed reply also stops the loading
        // indicator.
        activity.adapter.stopLoading();
        if (response.isSuccessful()) {
            if (response.getData() != null && response.getData() instanceof MixFeedBvo) {
                MixFeedBvo mixFeedBvo = (MixFeedBvo) response.getData();
                List<MixFeedItemBvo> items = mixFeedBvo.getArticles();
                // A reply with no articles list leaves both the list and nextPage as they were.
                if (items != null) {
                    activity.nextPage = mixFeedBvo.getNext();
                    if (items.size() > 0) {
                        activity.adapter.setData(items);
                        // A next token of "-1" marks the last page; any other token, such as "2",
                        // keeps paging on.
                        activity.adapter.setHasMore(!StringUtils.equals(activity.nextPage, "-1"));
                    } else {
                        activity.adapter.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.adapter.setEmptyHint("");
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
