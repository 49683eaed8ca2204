/*
 * Fetches a user's liked clips filtered by tag, parses them into a ClipItemPage, and keeps the raw
 * response in the liked-clips storage of the owning UserLikesCache. Storage is keyed by user id
 * alone, so this task reads and overwrites the same saved entry as LikedClipPageCacheTask,
 * whatever the tag or clip type.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class LikedClipPageByTagCacheTask extends CachedFetchTask {
    final String clipType;
    final UserLikesCache likes;
    final String tag;
    final String userId;

    LikedClipPageByTagCacheTask(UserLikesCache likes2, SystemManagers sm, String userId2, String clipType2, String tag2) {
        super(sm);
        this.likes = likes2;
        this.userId = userId2;
        this.clipType = clipType2;
        this.tag = tag2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchClipPage(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // The third argument is always null; the tag goes last.
        return this.likes.apiClient.getLikedClipsByTag(this.userId, this.clipType, null, this.tag);
    }

    protected ClipItemPage fetchClipPage(String remoteResp) throws ApiException {
        return this.likes.apiClient.getParser().parseClipItemPage(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) throws IOException {
        this.likes.likesCache.saveUserLike(this.userId, remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() throws IOException {
        return this.likes.likesCache.loadUserLike(this.userId);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        // For clipType "0" this gives "liked-0"; the tag is not part of the key.
        return "liked-" + this.clipType;
    }
}
