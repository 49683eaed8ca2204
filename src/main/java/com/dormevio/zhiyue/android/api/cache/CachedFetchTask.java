package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * "Cache then network" fetch of one JSON text: a subclass says how to load the cached copy, fetch
 * the remote one, store it and parse it; fetch(LoadPolicy) decides which to use. A remote answer
 * is stored only after it parses.
 */
public abstract class CachedFetchTask {

    /**
     * A null policy counts as REMOTE_FIRST.
     */
    public enum LoadPolicy {
        REMOTE_ONLY, REMOTE_FIRST, LOCAL_FIRST, LOCAL_ONLY
    }

    /**
     * Which paths a fetch took.
     */
    public static class FetchFlags {
        public boolean cacheLoaded;
        public boolean remoteFetched;
    }

    protected final SystemManagers systemManagers;

    protected CachedFetchTask(SystemManagers systemManagers) {
        this.systemManagers = systemManagers;
    }

    protected abstract Object parse(String text) throws ApiException;

    protected abstract String fetchRemote() throws HttpException;

    protected abstract void store(String text) throws IOException;

    protected abstract String loadCached() throws IOException;

    protected abstract String cacheKey();

    /**
     * LOCAL_ONLY gives null when nothing is cached. LOCAL_FIRST goes remote when the cached copy is
     * missing or unreadable. REMOTE_FIRST falls back to the cached copy when the network is off or
     * the request fails, and throws the failure when there is no copy. REMOTE_ONLY throws
     * ApiIOException when the network is off.
     */
    public Object fetch(LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        if (policy == null) {
            policy = LoadPolicy.REMOTE_FIRST;
        }
        switch (policy) {
            case LOCAL_ONLY:
                return parseCached();
            case LOCAL_FIRST: {
                Object cached = parseCached();
                return cached != null ? cached : fetchAndStore();
            }
            case REMOTE_FIRST: {
                if (!isNetworkAvailable()) {
                    Object cached = parseCached();
                    if (cached != null) {
                        return cached;
                    }
                    // Offline with no usable copy, REMOTE_FIRST throws ApiIOException, not an
                    // HttpException.
                    throw new ApiIOException("network unavailable");
                }
                try {
                    return fetchAndStore();
                } catch (HttpException e) {
                    Object cached = parseCached();
                    if (cached == null) {
                        throw e;
                    }
                    return cached;
                }
            }
            // REMOTE_ONLY lands here and never reads the copy.
            default:
                if (!isNetworkAvailable()) {
                    throw new ApiIOException("network unavailable");
                }
                return fetchAndStore();
        }
    }

    private Object fetchAndStore() throws HttpException, ApiException, IOException {
        String text = fetchRemote();
        // The text is parsed before it is stored, so an answer that fails to parse never
        // overwrites a good copy. Blank text is parsed but not stored.
        Object result = parse(text);
        if (StringUtils.isNotBlank(text)) {
            store(text);
        }
        return result;
    }

    /**
     * Any failure (missing, blank, unreadable or unparseable copy) gives null, so callers move on
     * to the network or to their own fallback.
     */
    private Object parseCached() {
        try {
            String text = loadCached();
            if (StringUtils.isBlank(text)) {
                return null;
            }
            return parse(text);
        } catch (Exception e) {
            LogUtils.logDebug("CachedFetchTask", cacheKey() + " no usable cache: " + e.getMessage());
            return null;
        }
    }

    private boolean isNetworkAvailable() {
        // With no SystemManagers the network counts as available.
        return systemManagers == null || systemManagers.isNetworkAvailable();
    }
}
