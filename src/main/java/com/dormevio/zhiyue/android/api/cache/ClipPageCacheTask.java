/*
 * Fetches one page of clips for a clip id and turns it into a ClipItemPage by overriding the hooks
 * of CachedFetchTask. fetchRemote picks the API call from the clip type, and parse hands the raw
 * response to the client's parser. store and loadCached keep the raw string in the owner's clip
 * storage, keyed by user, clip id, filter and offset. The optional FetchFlags object records which
 * of the two sources was touched.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

class ClipPageCacheTask extends CachedFetchTask {
    final String channel;
    final ClipItemPage.ClipType clipType;
    final String clipId;
    final ClipCacheProvider owner;
    final String filter;
    /**
     * May be null. When present, fetchRemote sets remoteFetched and loadCached sets cacheLoaded;
     * this class only ever sets them to true.
     */
    final FetchFlags flags;
    final boolean includeSub;
    final String offset;
    final String userId;

    ClipPageCacheTask(ClipCacheProvider owner2, SystemManagers sm, FetchFlags fl, ClipItemPage.ClipType clipType2, String clipId2, String channel2, boolean includeSub2, String filter2, String offset2, String userId2) {
        super(sm);
        this.owner = owner2;
        this.flags = fl;
        this.clipType = clipType2;
        this.clipId = clipId2;
        this.channel = channel2;
        this.includeSub = includeSub2;
        this.filter = filter2;
        this.offset = offset2;
        this.userId = userId2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchClipPage(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        if (this.flags != null) {
            this.flags.remoteFetched = true;
        }
        // GRID clips use a separate endpoint that takes no includeSub flag. Every other type goes
        // to getClips, which receives a boolean that is true only for SPTOPIC. A null clipType
        // throws NullPointerException at the switch.
        switch (this.clipType) {
            case GRID:
                return this.owner.apiClient.getGridClips(this.clipId, this.channel, this.filter, this.offset);
            default:
                return this.owner.apiClient.getClips(this.clipId, this.channel, this.includeSub, this.clipType == ClipItemPage.ClipType.SPTOPIC, this.filter, this.offset);
        }
    }

    protected ClipItemPage fetchClipPage(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseClipItemPage(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) throws IOException {
        // Must use the same four key parts as loadCached; otherwise a saved page would not be
        // found under the same request.
        this.owner.clipStorage.saveClipPage(this.userId, remoteResp, this.clipId, this.filter, this.offset);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() throws IOException {
        if (this.flags != null) {
            this.flags.cacheLoaded = true;
        }
        return this.owner.clipStorage.loadClipPage(this.userId, this.clipId, this.filter, this.offset);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        // Only the clip id goes into this key. Pages with different filters or offsets, and
        // CorporateClipPageCacheTask for the same clip, all give "clip-42" for clipId "42".
        return "clip-" + this.clipId;
    }
}
