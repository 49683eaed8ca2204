/*
 * Fetches extended details for one user and parses them into a VoUserExt. Nothing is persisted,
 * because store ignores the response and loadCached returns an empty string. The cache key "user"
 * is shared with UserMeCacheTask and CorporateProfileCacheTask.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.device.SystemManagers;

import org.apache.http.HttpException;

class UserExtCacheTask extends CachedFetchTask {
    final UserCacheProvider owner;
    final String userId;

    UserExtCacheTask(UserCacheProvider owner2, SystemManagers sm, String userId2) {
        super(sm);
        this.owner = owner2;
        this.userId = userId2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchUserExt(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // The user id goes only to the request; no storage lookup uses it.
        return this.owner.apiClient.getUserExt(this.userId);
    }

    protected VoUserExt fetchUserExt(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseVoUserExt(remoteResp);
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
