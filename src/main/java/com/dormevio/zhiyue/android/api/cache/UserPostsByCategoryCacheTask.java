/*
 * Fetches a user's posts for a channel, category and tag, parses them into VoArticles, and keeps
 * the raw response in the owning UserPostsCache's storage. The storage key is the user id alone,
 * so this task shares and overwrites the saved entry of UserPostsCacheTask regardless of category,
 * tag or channel.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class UserPostsByCategoryCacheTask extends CachedFetchTask {
    /**
     * Both the ApiClient and the UserPostsStorage are reached through this owner, whose storage
     * field is also named postsCache.
     */
    final UserPostsCache postsCache;
    final String userId;
    final String tag;
    final String categoryId;
    final String channel;

    UserPostsByCategoryCacheTask(UserPostsCache postsCache2, SystemManagers sm, String userId2, String channel2, String categoryId2, String tag2) {
        super(sm);
        this.postsCache = postsCache2;
        this.userId = userId2;
        this.channel = channel2;
        this.categoryId = categoryId2;
        this.tag = tag2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchArticles(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        return this.postsCache.apiClient.getUserPosts(this.userId, this.channel, this.categoryId, this.tag);
    }

    protected VoArticles fetchArticles(String remoteResp) throws ApiException {
        return this.postsCache.apiClient.getParser().parseVoArticles(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) throws IOException {
        this.postsCache.postsCache.saveUserPosts(this.userId, remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() throws IOException {
        return this.postsCache.postsCache.loadUserPosts(this.userId);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        // Built from the channel only, so channel "0" gives "posts-0". Category and tag are not
        // part of it, and a null channel gives "posts-null".
        return "posts-" + this.channel;
    }
}
