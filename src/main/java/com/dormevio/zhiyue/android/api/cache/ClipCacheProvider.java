/*
 * Loads a page of a clip's items through a ClipPageCacheTask, which chooses between cache and
 * network by CachedFetchTask's load policy. ClipStorage keeps the cached pages in a "clips" folder
 * under the device's base directory. The ApiClient and ClipStorage fields are package-visible, and
 * the task is handed this provider, so it can reach them.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.storage.ClipStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Pages of clips with an on-disk cache under "clips".
 */
public class ClipCacheProvider {
    private final SystemManagers systemManagers;
    final ApiClient apiClient;
    final ClipStorage clipStorage;

    public ClipCacheProvider(final SystemManagers sm, ApiClient apiClient) {
        this.systemManagers = sm;
        this.apiClient = apiClient;
        this.clipStorage = new ClipStorage(new StorageContext() {
            @Override
            public File getRootDir() {
                // mkdirs runs on every getRootDir call and does nothing when the folder already
                // exists, so the folder is made again if it has been deleted.
                File dir = new File(sm.getBaseDirectory(), "clips");
                dir.mkdirs();
                return dir;
            }
        });
    }

    public ClipItemPage loadClipPage(CachedFetchTask.LoadPolicy policy, CachedFetchTask.FetchFlags flags, ClipItemPage.ClipType clipType, String clipId, String channel, boolean includeSub, String filter, String offset, String userId) throws ApiException, HttpException, ApiIOException, IOException {
        // Each call builds a new task. The flags object records whether the cache or the network
        // answered. LOCAL_ONLY, or LOCAL_FIRST with an unreadable cache, can return null.
        return (ClipItemPage) new ClipPageCacheTask(this, systemManagers, flags, clipType, clipId, channel, includeSub, filter, offset, userId).fetch(policy);
    }
}
