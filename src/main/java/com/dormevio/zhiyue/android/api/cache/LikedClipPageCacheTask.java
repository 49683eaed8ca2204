/*
 * Fetches the liked clips of one clip type, parses them into a ClipItemPage, and saves the raw
 * response in the owning UserLikesCache's storage under the user id. The API call receives only
 * the clip type, so the user id matters only for storage, and the saved entry is shared with
 * LikedClipPageByTagCacheTask.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class LikedClipPageCacheTask extends CachedFetchTask {
    final String clipType;
    final UserLikesCache likes;
    final String userId;

    /**
     * Takes the clip type before the user id, the reverse of the two sibling liked-clip tasks, so
     * callers must keep the argument order straight.
     */
    LikedClipPageCacheTask(UserLikesCache likes2, SystemManagers sm, String clipType2, String userId2) {
        super(sm);
        this.likes = likes2;
        this.clipType = clipType2;
        this.userId = userId2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchClipPage(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        return this.likes.apiClient.getLikedClips(this.clipType);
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
        // Distinct clip types give distinct keys, such as "liked-1", while the stored entry stays
        // per user only.
        return "liked-" + this.clipType;
    }
}
