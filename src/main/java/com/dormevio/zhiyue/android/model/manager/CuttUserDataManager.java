/*
 * Keeps one paged feed per DataType of a single user's data (posts, likes, comments) and loads
 * pages into it through the request helpers of AbstractClipItemManager. Each feed is made on first
 * use by feed(), which every public method calls, so all three methods for a given type share the
 * same Feed object. getNew starts a type from its first page and getMore continues it.
 * handleCardLink merges a page that was already fetched into that type's feed.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;

import java.util.EnumMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * A user's own data as feeds: the posts, likes and comments of one user.
 */
public class CuttUserDataManager extends AbstractClipItemManager {

    /**
     * The lower-cased constant name is the "type" value sent with each request, so renaming a
     * constant changes what the backend receives.
     */
    public enum DataType {
        POST, LIKE, COMMENT, UNKOWN
    }

    /**
     * One Feed per DataType, created lazily by feed(); the EnumMap keeps the feeds apart, so
     * loading posts never touches the likes feed.
     */
    private final Map<DataType, Feed> feeds = new EnumMap<DataType, Feed>(DataType.class);
    /**
     * Holds the user id passed to the latest getNew for each type; an entry is replaced on each
     * first-page load.
     */
    private final Map<DataType, String> users = new EnumMap<DataType, String>(DataType.class);

    public CuttUserDataManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * The check and the put happen under the instance lock, so two threads asking for the same
     * type at once both get the same Feed rather than two competing ones.
     */
    private synchronized Feed feed(DataType type) {
        Feed feed = feeds.get(type);
        if (feed == null) {
            feed = new Feed();
            feeds.put(type, feed);
        }
        return feed;
    }

    /**
     * The first page of the user's data of that type; tag says whose view it is.
     */
    public CardLink getNew(DataType type, String userId, String tag) throws HttpException, ApiException {
        // Only the map write is locked; the network request below runs outside this lock, so a
        // slow fetch does not block the other types.
        synchronized (this) {
            users.put(type, userId);
        }
        // For example, DataType.POST is sent as "post". The false flag marks a first-page load, as
        // opposed to the true flag getMore passes. The tag goes only with this request.
        return fetch(feed(type), false, null, null, ApiEndpoint.FEED_USER_DATA, "type", type.name().toLowerCase(),
                "userId", userId, "tag", tag);
    }

    /**
     * Carries on from the same per-type Feed that getNew filled; no tag is sent with this request.
     */
    public CardLink getMore(DataType type, String userId) throws HttpException, ApiException {
        return fetch(feed(type), true, null, null, ApiEndpoint.FEED_USER_DATA, "type", type.name().toLowerCase(),
                "userId", userId);
    }

    /**
     * Merges an already fetched page into the type's feed without a request; refresh is passed
     * straight to merge.
     */
    public CardLink handleCardLink(boolean refresh, CardLink page, DataType type) {
        return merge(feed(type), refresh, page);
    }
}
