/*
 * Supplies the fetch, parse and disk hooks of a CachedFetchTask for one page of the portal's mixed
 * feed, using the owner's API client and portal cache. Only a first page is written to disk, and
 * reading back always returns that one stored first page.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Loads the portal's mixed feed; the first page is kept on disk.
 */
class AppPortalItemsFetchTask extends CachedFetchTask {
    final AppPortalItemsCache owner;
    final String channel;
    final boolean entityOnly;
    final boolean hotOnly;
    final String categoryId;
    final String offset;

    AppPortalItemsFetchTask(AppPortalItemsCache owner, SystemManagers sm, String channel, boolean entityOnly, boolean hotOnly, String categoryId, String offset) {
        super(sm);
        this.owner = owner;
        this.channel = channel;
        this.entityOnly = entityOnly;
        this.hotOnly = hotOnly;
        this.categoryId = categoryId;
        this.offset = offset;
    }

    @Override
    protected Object parse(String text) throws ApiException {
        return owner.apiClient.getParser().parseMixFeedBvo(text);
    }

    @Override
    protected String fetchRemote() throws HttpException {
        return owner.apiClient.getAppPortalItems(channel, entityOnly, hotOnly, categoryId, offset);
    }

    @Override
    protected void store(String text) throws IOException {
        // A null or empty offset marks the first page; later pages are parsed but never stored.
        if (offset == null || offset.length() == 0) {
            owner.portalItemsCache.saveAppPortalItems(text);
        }
    }

    @Override
    protected String loadCached() throws IOException {
        return owner.portalItemsCache.loadAppPortalItems();
    }

    @Override
    protected String cacheKey() {
        // The key names only the channel, so tasks for different filters or offsets in one channel
        // share it.
        return "portal-" + channel;
    }
}
