/*
 * Fetches a user's liked clips by clip type and tag through getLikedClipsRemote and parses them
 * into a ClipItemPage without touching storage: store drops the response and loadCached returns an
 * empty string. Its cache key matches the other liked-clip tasks for the same clip type.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class LikedClipPageNoStoreTask extends CachedFetchTask {
    final String clipType;
    final UserLikesCache likes;
    final String tag;
    final String userId;

    LikedClipPageNoStoreTask(UserLikesCache likes2, SystemManagers sm, String userId2, String clipType2, String tag2) {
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
        // As in the by-tag task, the third argument is null.
        return this.likes.apiClient.getLikedClipsRemote(this.userId, this.clipType, null, this.tag);
    }

    protected ClipItemPage fetchClipPage(String remoteResp) throws ApiException {
        return this.likes.apiClient.getParser().parseClipItemPage(remoteResp);
    }

    /**
     * Does nothing, so a response fetched here never replaces the entry that the other liked-clip
     * tasks save.
     */
    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) throws IOException {
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() throws IOException {
        return "";
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        return "liked-" + this.clipType;
    }
}
