/*
 * Fetches the user record that getUserMe returns, parses it into a VoUserMe, and keeps the raw
 * text in user storage. Storage saves and loads that text without any user id, so only one such
 * entry exists per storage. fetchRemote takes the content string from the response object rather
 * than receiving a string directly.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.device.SystemManagers;

import org.apache.http.HttpException;

class UserMeCacheTask extends CachedFetchTask {
    final UserCacheProvider owner;

    UserMeCacheTask(UserCacheProvider owner2, SystemManagers sm) {
        super(sm);
        this.owner = owner2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchUserMe(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // An ApiException from the API call is rethrown as an HttpException; an HttpException still
        // propagates to the caller.
        try {
            // Only the content string is returned; the rest of the response object is dropped
            // here.
            return this.owner.apiClient.getUserMe().getContent();
        } catch (ApiException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    protected VoUserMe fetchUserMe(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseVoUserMe(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) {
        this.owner.userStorage.saveUserMe(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() {
        return this.owner.userStorage.loadUserMe();
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        // Same "user" key as UserExtCacheTask and CorporateProfileCacheTask, even though only this
        // task of the three stores data.
        return "user";
    }
}
