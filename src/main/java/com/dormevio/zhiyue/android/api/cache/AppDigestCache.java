/*
 * Reads and saves one app digest string through an AppDigestStorage rooted at the "app_digest"
 * folder under the device base directory. Both public methods go straight to that single storage
 * object and make no network calls.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.storage.AppDigestStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.LogUtils;

import java.io.IOException;

public class AppDigestCache {
    private final SystemManagers systemManagers;
    private final AppDigestStorage digestStore;

    public AppDigestCache(SystemManagers sm) {
        this.systemManagers = sm;
        this.digestStore = new AppDigestStorage(new AppDigestDirProvider(this, sm));
    }

    /**
     * Logs a debug line, then returns whatever the storage reads.
     */
    public String getAppDigest() throws ApiException, IOException {
        LogUtils.logDebug("AppDigestProvider", "getAppDigest");
        return this.digestStore.read();
    }

    public void saveAppDigest(String resp) throws IOException {
        this.digestStore.saveAppDigest(resp);
    }
}
