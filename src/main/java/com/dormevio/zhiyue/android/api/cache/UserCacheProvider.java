/*
 * Loads user records by handing each request to a new cache task object and casting whatever that
 * task's fetch returns. Each task gets this provider, through which it can reach the
 * package-visible ApiClient and UserStorage, and it also gets the system managers. UserStorage
 * keeps its files in a "userme" folder below the base directory of the system managers.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.core.params.ApiClient;
import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.storage.UserStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Users' records with an on-disk cache under "userme": the signed-in user's own record and
 * contacts are kept; extensions and corporate profiles always come from the backend.
 */
public class UserCacheProvider {
    private final SystemManagers systemManagers;
    /**
     * Package-visible so that cache tasks in this package can use it through the provider they are
     * given.
     */
    final ApiClient apiClient;
    final UserStorage userStorage;

    public UserCacheProvider(final SystemManagers sm, ApiClient apiClient) {
        this.systemManagers = sm;
        this.apiClient = apiClient;
        // The folder path is rebuilt on every getRootDir call, so it follows the base directory
        // current at that moment; mkdirs creates it again if it is missing, and an existing folder
        // is left as it is.
        this.userStorage = new UserStorage(new StorageContext() {
            @Override
            public File getRootDir() {
                File dir = new File(sm.getBaseDirectory(), "userme");
                dir.mkdirs();
                return dir;
            }
        });
    }

    /**
     * Each call builds a new task, so no task state carries over between loads; the cast expects
     * this task's fetch to yield a VoUserMe.
     */
    public VoUserMe loadUserMe(CachedFetchTask.LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        return (VoUserMe) new UserMeCacheTask(this, systemManagers).fetch(policy);
    }

    public Contact loadContact(String userId, CachedFetchTask.LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        return (Contact) new ContactCacheTask(this, systemManagers, userId).fetch(policy);
    }

    public VoUserExt loadUserExt(String userId, CachedFetchTask.LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        return (VoUserExt) new UserExtCacheTask(this, systemManagers, userId).fetch(policy);
    }

    public VoCorporateProfile loadCorporateProfile(String userId, String channel, CachedFetchTask.LoadPolicy policy) throws ApiException, HttpException, ApiIOException, IOException {
        return (VoCorporateProfile) new CorporateProfileCacheTask(this, systemManagers, userId, channel).fetch(policy);
    }
}
