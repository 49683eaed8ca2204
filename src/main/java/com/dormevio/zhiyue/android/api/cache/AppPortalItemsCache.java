/*
 * Front end for portal item feeds. Each load builds a fresh AppPortalItemsFetchTask that carries
 * this cache and the request parameters, runs it with the caller's load policy, and casts the
 * result to MixFeedBvo. The ApiClient and storage fields are package-visible, so classes in this
 * package can reach them directly.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.storage.AppPortalItemsStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class AppPortalItemsCache {
    private final SystemManagers systemManagers;
    ApiClient apiClient;
    final AppPortalItemsStorage portalItemsCache;

    public AppPortalItemsCache(SystemManagers sm, ApiClient apiClient2) {
        this.systemManagers = sm;
        this.apiClient = apiClient2;
        this.portalItemsCache = new AppPortalItemsStorage(new AppPortalItemsDirProvider(this, sm));
    }

    /**
     * Passes only the user id to the storage's saveAppPortalItems; no feed data is supplied here.
     */
    public void clear(String userId) throws IOException {
        this.portalItemsCache.saveAppPortalItems(userId);
    }

    public MixFeedBvo loadAppPortalItems(CachedFetchTask.LoadPolicy policy, String channel, boolean entityOnly, boolean hotOnly, String categoryId, String offset) throws ApiException, HttpException, ApiIOException, IOException {
        LogUtils.logDebug("AppPortalItemsNewProvider", "getAppClipList " + policy);
        // The cast expects fetch to yield a MixFeedBvo; any other result type throws
        // ClassCastException.
        return (MixFeedBvo) new AppPortalItemsFetchTask(this, this.systemManagers, channel, entityOnly, hotOnly, categoryId, offset).fetch(policy);
    }
}
