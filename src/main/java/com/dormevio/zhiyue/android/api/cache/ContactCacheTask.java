/*
 * Loads a contact record through the owner's ApiClient and parses it into a Contact. It keeps the
 * raw response in user storage under the given user id and returns the fixed cache key "contact".
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

import org.apache.http.HttpException;

class ContactCacheTask extends CachedFetchTask {
    final UserCacheProvider owner;
    final String userId;

    ContactCacheTask(UserCacheProvider owner2, SystemManagers sm, String userId2) {
        super(sm);
        this.owner = owner2;
        this.userId = userId2;
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected Object parse(String remoteResp) throws ApiException {
        return fetchContact(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String fetchRemote() throws HttpException {
        // Every exception from getContact, runtime ones included, is caught and replaced by an
        // empty string. As a result, this method never throws the HttpException it declares.
        try {
            return this.owner.apiClient.getContact();
        } catch (Exception e) {
            return "";
        }
    }

    protected Contact fetchContact(String remoteResp) throws ApiException {
        return this.owner.apiClient.getParser().parseContact(remoteResp);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected void store(String remoteResp) {
        // The user id serves only as the storage key; getContact itself is called without it.
        this.owner.userStorage.saveContact(remoteResp, this.userId);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String loadCached() {
        return this.owner.userStorage.loadContact(this.userId);
    }

    @Override // com.dormevio.zhiyue.android.api.cache.CachedFetchTask
    protected String cacheKey() {
        return "contact";
    }
}
