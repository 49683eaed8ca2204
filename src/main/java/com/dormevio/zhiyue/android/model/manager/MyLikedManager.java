/*
 * Keeps the single feed of items the user liked and fills it through AbstractClipItemManager's
 * helpers, all on the FEED_MY_LIKED endpoint. Every method reads or updates the same Feed, and
 * getData reads its current card link under that Feed's lock.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import org.apache.http.HttpException;

/**
 * The feed of what the user liked.
 */
public class MyLikedManager extends AbstractClipItemManager {

    /**
     * The only feed; every load and merge in this class goes into it.
     */
    private final Feed feed = new Feed();

    public MyLikedManager(ZhiyueModel model) {
        super(model);
    }

    public CardLink getData() {
        // Locks on the feed object itself, not on the manager, while reading its card link.
        synchronized (feed) {
            return feed.cardLink;
        }
    }

    /**
     * Goes through fetchNew, whereas the two methods below call fetch with the false and true
     * flags.
     */
    public CardLink getNew() throws HttpException, ApiException {
        return fetchNew(feed, null, null, ApiEndpoint.FEED_MY_LIKED);
    }

    public CardLink getNewRemote() throws HttpException, ApiException {
        return fetch(feed, false, null, null, ApiEndpoint.FEED_MY_LIKED);
    }

    public CardLink getMore() throws HttpException, ApiException {
        return fetch(feed, true, null, null, ApiEndpoint.FEED_MY_LIKED);
    }

    /**
     * Merges a page fetched elsewhere into the liked feed, with no request.
     */
    public CardLink handleCardLink(boolean refresh, CardLink page) {
        return merge(feed, refresh, page);
    }
}
