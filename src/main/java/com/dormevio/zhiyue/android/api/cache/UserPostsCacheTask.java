/*
 * Fetches a user's posts for a channel and tag with no category, parses them into VoArticles, and
 * saves the raw response in the owner's UserPostsStorage under the user id. It differs from
 * UserPostsByCategoryCacheTask only in the category argument, and the two read and write the same
 * per-user entry.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class UserPostsCacheTask extends CachedFetchTask {
    final UserPostsCache postsCache;
    final String userId;
    final String channel;
    final String tag;

    UserPostsCacheTask(UserPostsCache postsCache2, SystemManagers sm, String userId2, String channel2, String tag2) {
        super(sm);
        this.postsCache = postsCache2;
        this.userId = userId2;
        this.channel = channel2;
        this.tag = tag2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchArticles(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // Passes null in the position where the by-category task passes its category id.
        return this.postsCache.apiClient.getUserPosts(this.userId, this.channel, null, this.tag);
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
        // Channel-only key, matching the by-category task, so for channel "3" both give "posts-3".
        return "posts-" + this.channel;
    }
}
