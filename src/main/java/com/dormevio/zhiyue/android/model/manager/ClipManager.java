package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The feeds of the app's clips, one per clip, tag and sort order; and an article's comments.
 */
public class ClipManager extends AbstractClipItemManager {

    private final Map<String, Feed> feeds = new HashMap<String, Feed>();

    public ClipManager(ZhiyueModel model) {
        super(model);
    }

    private synchronized Feed feed(String clipId, String tagId, String sort) {
        String key = clipId + "_" + tagId + "_" + sort;
        Feed feed = feeds.get(key);
        if (feed == null) {
            feed = new Feed();
            feeds.put(key, feed);
        }
        return feed;
    }

    private static void check(String clipId) throws GetClipFailedException {
        if (StringUtils.isBlank(clipId)) {
            throw new GetClipFailedException("no clip");
        }
    }

    public CardLink getData(String clipId, String tagId, String sort, IClipItemFiler filter) {
        Feed feed = feed(clipId, tagId, sort);
        synchronized (feed) {
            return feed.cardLink;
        }
    }

    public CardLink getNew(String userId, String clipId, int showType, FetchFlags flags, String tagId, String sort, IClipItemFiler filter) throws HttpException, ApiException, GetClipFailedException, ApiIOException, IOException {
        check(clipId);
        return fetchNew(feed(clipId, tagId, sort), flags, filter, ApiEndpoint.CLIP_CARDS, "clipId", clipId, "userId", userId,
                "showType", String.valueOf(showType), "tagId", tagId, "sort", sort);
    }

    public CardLink getNewRemote(String userId, String clipId, int showType, FetchFlags flags, String tagId, String sort, IClipItemFiler filter) throws HttpException, ApiException, GetClipFailedException {
        check(clipId);
        return fetch(feed(clipId, tagId, sort), false, flags, filter, ApiEndpoint.CLIP_CARDS, "clipId", clipId, "userId", userId,
                "showType", String.valueOf(showType), "tagId", tagId, "sort", sort);
    }

    public CardLink getMore(String clipId, int showType, FetchFlags flags, String tagId, String sort, IClipItemFiler filter) throws HttpException, ApiException, GetClipFailedException {
        check(clipId);
        return fetch(feed(clipId, tagId, sort), true, flags, filter, ApiEndpoint.CLIP_CARDS, "clipId", clipId,
                "showType", String.valueOf(showType), "tagId", tagId, "sort", sort);
    }

    public CardLink handleCardLink(String tagId, String clipId, String sort, IClipItemFiler filter, CardLink page, boolean refresh) {
        return merge(feed(clipId, tagId, sort), refresh, page);
    }

    /**
     * Drops what is held of the clip's feeds (of a tag and sort order, or all of them when null),
     * for example after one of its items was removed; the next load fetches them anew.
     */
    public synchronized void removeStoredClip(String userId, String clipId, String tagId, String sort, IClipItemFiler filter)
            throws IOException {
        String prefix = clipId + "_";
        Iterator<String> keys = feeds.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith(prefix) && (tagId == null || key.startsWith(prefix + tagId + "_"))
                    && (sort == null || key.endsWith("_" + sort))) {
                keys.remove();
            }
        }
    }

    public ArticleComments getArticleComment(String articleId, String cursor, int type, String author, int sort, int entityType, boolean includeChildren, long atCommentId) throws HttpException, ApiException {
        return parse(call(ApiEndpoint.ARTICLE_COMMENTS, RequestParams.articleCommentListParams(articleId, cursor, type, author, sort,
                entityType, includeChildren, atCommentId)), ArticleComments.class);
    }
}
