/*
 * Handles the first page of a message group. Like the keyword feed's first page, it replaces the
 * list with the page's messages and stores the next cursor. It also reads the group name from the
 * raw response body's "title" field and sets it as the screen title.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The group's first page: its messages, and its name ("title") as the screen's title.
 */
class MsgFirstPageCallback extends JsonHttpCallback<MixFeedBvo> {
    final MsgListActivity activity;

    MsgFirstPageCallback(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        activity.feedAdapter.finishLoading();
        // Anything other than a parsed page stops paging and leaves the title unchanged.
        if (!(response.getData() instanceof MixFeedBvo)) {
            activity.feedAdapter.setHasMore(false);
            return;
        }
        try {
            // The title is read by parsing the raw body a second time; optString gives "" when the
            // field is missing, and a body that is not a JSON object throws and is skipped.
            activity.setTitleText(new JSONObject(response.getBody()).optString("title"));
        } catch (JSONException e) {
            // The list shows without its title.
        }
        MixFeedBvo page = (MixFeedBvo) response.getData();
        // A page without messages becomes an empty list instead of null.
        List<MixFeedItemBvo> items = page.getArticles() == null ? new ArrayList<MixFeedItemBvo>() : page.getArticles();
        activity.pageCursor = page.getNext();
        activity.feedAdapter.setData(items);
        // More pages only for a non-blank cursor other than "-1".
        activity.feedAdapter.setHasMore(StringUtils.isNotBlank(page.getNext()) && !StringUtils.equals(page.getNext(), "-1"));
    }

    @Override
    public Class<MixFeedBvo> parserResultBean() {
        return MixFeedBvo.class;
    }
}
