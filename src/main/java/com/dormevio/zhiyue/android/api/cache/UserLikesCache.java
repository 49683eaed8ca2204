/*
 * Entry point for a user's liked clips. Each of the three load methods builds a fresh task over
 * this object's ApiClient and UserLikeStorage, runs it with a load policy, and casts the result to
 * ClipItemPage. Two of the tasks keep the raw response in the "userlikes" storage under the user
 * id; the third bypasses storage.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.storage.UserLikeStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

public class UserLikesCache {
    private SystemManagers systemManagers;
    ApiClient apiClient;
    /**
     * Package-visible so the liked-clip tasks can save and load through it directly as likesCache.
     */
    UserLikeStorage likesCache;

    public UserLikesCache(SystemManagers sm, ApiClient apiClient2) {
        this.systemManagers = sm;
        this.apiClient = apiClient2;
        this.likesCache = new UserLikeStorage(new UserLikesDirProvider(this, sm));
    }

    public ClipItemPage loadLikedClips(String userId, String clipType, CachedFetchTask.LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        // Any non-null clip type other than "0" forces REMOTE_ONLY: clipType "2" replaces whatever
        // policy was passed, while null or "0" keep the caller's policy. The two methods below
        // repeat the same rule.
        if (clipType != null && !clipType.equals("0")) {
            policy = CachedFetchTask.LoadPolicy.REMOTE_ONLY;
        }
        return (ClipItemPage) new LikedClipPageCacheTask(this, this.systemManagers, clipType, userId).fetch(policy);
    }

    public ClipItemPage loadLikedClipsByTag(String userId, String clipType, CachedFetchTask.LoadPolicy policy, String tag) throws ApiException, HttpException, ApiIOException, IOException {
        if (clipType != null && !clipType.equals("0")) {
            policy = CachedFetchTask.LoadPolicy.REMOTE_ONLY;
        }
        return (ClipItemPage) new LikedClipPageByTagCacheTask(this, this.systemManagers, userId, clipType, tag).fetch(policy);
    }

    public ClipItemPage loadLikedClipsNoStore(String userId, String clipType, CachedFetchTask.LoadPolicy policy, String tag) throws ApiException, HttpException, ApiIOException, IOException {
        if (clipType != null && !clipType.equals("0")) {
            policy = CachedFetchTask.LoadPolicy.REMOTE_ONLY;
        }
        // The policy is still passed along, but this task's loadCached returns an empty string and
        // its store does nothing.
        return (ClipItemPage) new LikedClipPageNoStoreTask(this, this.systemManagers, userId, clipType, tag).fetch(policy);
    }
}
