/*
 * Entry point for a user's posts. The two load methods build a UserPostsCacheTask or a
 * UserPostsByCategoryCacheTask over this object's ApiClient and UserPostsStorage, run it with a
 * load policy, and cast the result to VoArticles. Both tasks save under the user id in the
 * "userposts" storage.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.storage.UserPostsStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;

import java.io.IOException;

import org.apache.http.HttpException;

public class UserPostsCache {
    private SystemManagers systemManagers;
    ApiClient apiClient;
    UserPostsStorage postsCache;

    public UserPostsCache(SystemManagers sm, ApiClient apiClient2) {
        this.systemManagers = sm;
        this.apiClient = apiClient2;
        this.postsCache = new UserPostsStorage(new UserPostsDirProvider(this, sm));
    }

    public VoArticles loadPosts(String userId, String channel, CachedFetchTask.LoadPolicy policy, String tag) throws ApiException, HttpException, ApiIOException, IOException {
        // A non-null channel other than "0" forces REMOTE_ONLY: channel "5" replaces whatever
        // policy was passed, while null or "0" keep the caller's policy. loadPostsByCategory
        // repeats the rule.
        if (channel != null && !channel.equals("0")) {
            policy = CachedFetchTask.LoadPolicy.REMOTE_ONLY;
        }
        return (VoArticles) new UserPostsCacheTask(this, this.systemManagers, userId, channel, tag).fetch(policy);
    }

    /**
     * Takes the category id before the policy, unlike loadPosts, and passes channel then category
     * to the task.
     */
    public VoArticles loadPostsByCategory(String userId, String channel, String categoryId, CachedFetchTask.LoadPolicy policy, String tag) throws ApiException, HttpException, ApiIOException, IOException {
        if (channel != null && !channel.equals("0")) {
            policy = CachedFetchTask.LoadPolicy.REMOTE_ONLY;
        }
        return (VoArticles) new UserPostsByCategoryCacheTask(this, this.systemManagers, userId, channel, categoryId, tag).fetch(policy);
    }
}
