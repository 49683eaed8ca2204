/*
 * Serves the followed-users feed by passing every load to the shared clip-item logic with the
 * FEED_USER endpoint. One Feed object holds the current card link for all of these calls.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import org.apache.http.HttpException;

/**
 * The feed of the users that the user follows.
 */
public class UserFeedManager extends AbstractClipItemManager {

    /**
     * The single holder shared by every method; its cardLink is what getData returns.
     */
    private final Feed feed = new Feed();

    public UserFeedManager(ZhiyueModel model) {
        super(model);
    }

    public CardLink getData() {
        // Locks the feed object itself rather than the manager.
        synchronized (feed) {
            return feed.cardLink;
        }
    }

    public CardLink getNew(FetchFlags flags) throws HttpException, ApiException {
        return fetchNew(feed, flags, null, ApiEndpoint.FEED_USER);
    }

    public CardLink getNewRemote(FetchFlags flags) throws HttpException, ApiException {
        // The boolean false requests a refresh; getMore below passes true to fetch the following
        // page.
        return fetch(feed, false, flags, null, ApiEndpoint.FEED_USER);
    }

    public CardLink getMore(FetchFlags flags) throws HttpException, ApiException {
        return fetch(feed, true, flags, null, ApiEndpoint.FEED_USER);
    }

    public CardLink handleCardLink(boolean refresh, CardLink page) {
        // Passes a page the caller already has into the same Feed that the fetch methods use.
        return merge(feed, refresh, page);
    }
}
