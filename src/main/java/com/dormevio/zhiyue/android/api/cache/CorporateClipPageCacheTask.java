/*
 * Mirrors ClipPageCacheTask for corporate and mixed feeds. fetchRemote chooses one of two
 * endpoints by clip type, and parse turns the body into a MixFeedBvo. store and loadCached use the
 * same clip storage as ClipPageCacheTask, packing category, filter id and sort type into the
 * storage's single filter slot. The optional FetchFlags marks which source was used.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Loads a corporate or mixed feed page and parses it as a MixFeedBvo rather than a ClipItemPage;
 * cached per user, clip, category, filter id, sort type and offset.
 */
class CorporateClipPageCacheTask extends CachedFetchTask {
    final String channel;
    final ClipItemPage.ClipType clipType;
    final String clipId;
    final ClipCacheProvider owner;
    final String filterId;
    /**
     * Nullable; this class only ever sets its fields to true.
     */
    final FetchFlags flags;
    final boolean includeSub;
    final String categoryId;
    final String offset;
    final String sortType;
    final String userId;

    CorporateClipPageCacheTask(ClipCacheProvider owner2, SystemManagers sm, FetchFlags fl, ClipItemPage.ClipType clipType2, String clipId2, String channel2, String categoryId2, String filterId2, String sortType2, boolean includeSub2, String offset2, String userId2) {
        super(sm);
        this.owner = owner2;
        this.flags = fl;
        this.clipType = clipType2;
        this.clipId = clipId2;
        this.channel = channel2;
        this.categoryId = categoryId2;
        this.filterId = filterId2;
        this.sortType = sortType2;
        this.includeSub = includeSub2;
        this.offset = offset2;
        this.userId = userId2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchMixFeed(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        if (this.flags != null) {
            this.flags.remoteFetched = true;
        }
        // The CORPORATE endpoint receives neither includeSub nor offset, so it is called with
        // identical arguments for every offset, even though offset still takes part in the storage
        // key.
        if (this.clipType == ClipItemPage.ClipType.CORPORATE) {
            return this.owner.apiClient.getCorporateClips(this.clipId, this.channel, this.categoryId, this.filterId, this.sortType);
        }
        // All other types, SPTOPIC included, go to the mix feed endpoint, which takes the offset
        // and a flag that is true only for SPTOPIC.
        return this.owner.apiClient.getMixFeedClips(this.clipId, this.channel, this.includeSub, this.clipType == ClipItemPage.ClipType.SPTOPIC, this.categoryId, this.sortType, this.offset, this.filterId);
    }

    protected MixFeedBvo fetchMixFeed(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseMixFeedBvo(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) throws IOException {
        // The composite filter is built by string concatenation: category "3", filter "7" and sort
        // "hot" give "3-7-hot", and a null part becomes the text "null". loadCached builds the
        // identical string, so the two must stay in step.
        this.owner.clipStorage.saveClipPage(this.userId, remoteResp, this.clipId, this.categoryId + "-" + this.filterId + "-" + this.sortType, this.offset);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() throws IOException {
        if (this.flags != null) {
            this.flags.cacheLoaded = true;
        }
        return this.owner.clipStorage.loadClipPage(this.userId, this.clipId, this.categoryId + "-" + this.filterId + "-" + this.sortType, this.offset);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        // Same key format as ClipPageCacheTask, so both task types produce "clip-" plus the clip
        // id for a given clip.
        return "clip-" + this.clipId;
    }
}
