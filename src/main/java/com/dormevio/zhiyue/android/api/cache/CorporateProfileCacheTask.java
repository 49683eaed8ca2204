/*
 * Fetches a corporate profile for a user and channel and parses it into a VoCorporateProfile, but
 * persists nothing: store discards the response and loadCached returns an empty string. Its cache
 * key "user" is the same one that UserExtCacheTask and UserMeCacheTask return.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.device.SystemManagers;

import org.apache.http.HttpException;

class CorporateProfileCacheTask extends CachedFetchTask {
    final String channel;
    final UserCacheProvider owner;
    final String userId;

    CorporateProfileCacheTask(UserCacheProvider owner2, SystemManagers sm, String userId2, String channel2) {
        super(sm);
        this.owner = owner2;
        this.userId = userId2;
        this.channel = channel2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchProfile(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // The user id and channel go only to the API call, because nothing is stored under them.
        return this.owner.apiClient.getCorporateProfile(this.userId, this.channel);
    }

    protected VoCorporateProfile fetchProfile(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseVoCorporateProfile(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) {
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() {
        return "";
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        return "user";
    }
}
