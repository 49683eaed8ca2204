/*
 * Robolectric tests of the on-disk caches for a user's posts, liked clips, clip pages and own
 * profile. They run against a TestBackend that setUp fills with one logged-in user, two posts, one
 * like and twelve items in clip 101. Each cache fetches from the backend under REMOTE_FIRST and
 * writes a file under the base directory. Stopping the backend then shows which loads are served
 * from those files and which still need the network. The corporate clip task is built by
 * reflection to check that sort type and filter each keep its cached pages apart.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.UserArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.ClipCacheProvider;
import com.dormevio.zhiyue.android.api.cache.UserCacheProvider;
import com.dormevio.zhiyue.android.api.cache.UserLikesCache;
import com.dormevio.zhiyue.android.api.cache.UserPostsCache;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: a user's posts, liked clips, clip pages and own record, with an on-disk cache that
 * serves them while the backend is away.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    SystemManagers systemManagers;
    ZhiyueApi api;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        systemManagers = app.getSystemManagers();
        api = app.getApi();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Logs in first so the caches load as this user; finish waits for the login request to
        // complete.
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
        UserArea.UserState users = backend.getData().state(UserArea.UserState.class);
        users.addPost(alice.id, "501", "春天的花");
        users.addPost(alice.id, "502", "河边散步");
        users.addLike(alice.id, "101", "头条");
        ClipArea.ClipState clips = backend.getData().state(ClipArea.ClipState.class);
        // Twelve items with titles numbered 0 to 11, so a page of ten cannot hold them all.
        for (int i = 0; i < 12; i++) {
            clips.addItem("101", "9" + i, "新闻 " + i);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    String read(String dir, String name) throws Exception {
        // Each cache file sits in a named subdirectory of the base directory, under a name built
        // from the user id and the request fields.
        return FileUtils.readText(new File(new File(systemManagers.getBaseDirectory(), dir), name));
    }

    @Test
    public void loadsAndKeepsPostsLikesClipPagesAndProfile() throws Exception {
        UserPostsCache posts = new UserPostsCache(systemManagers, api);
        UserLikesCache likes = new UserLikesCache(systemManagers, api);
        ClipCacheProvider clips = new ClipCacheProvider(systemManagers, api);
        UserCacheProvider users = new UserCacheProvider(systemManagers, api);
        FetchFlags flags = new FetchFlags();

        assertNotNull(posts.loadPosts(alice.id, "0", LoadPolicy.REMOTE_FIRST, ""));
        assertNotNull(likes.loadLikedClips(alice.id, "0", LoadPolicy.REMOTE_FIRST));
        ClipItemPage page = clips.loadClipPage(LoadPolicy.REMOTE_FIRST, flags, ClipItemPage.ClipType.GRID, "101", "0", false, "", "10", alice.id);
        assertEquals("alice", users.loadUserMe(LoadPolicy.REMOTE_FIRST).getName());
        assertNotNull(page);
        assertTrue(flags.remoteFetched);
        assertTrue(read("userposts", alice.id + "_user-posts").contains("河边散步"));
        assertTrue(read("userlikes", alice.id + "_user-like").contains("头条"));
        // The file name is built from the user, the clip id, the start and the count, here 101, 0
        // and 10. The closing quote in the check makes it match the whole title 新闻 9, not just a
        // prefix.
        String second = read("clips", alice.id + "_clip-101-0-10");
        assertTrue(second.contains("新闻 11") && !second.contains("新闻 9\""));

        // With the backend down, each of these loads must be served from its file, including the
        // posts load made under REMOTE_FIRST.
        backend.stop();
        FetchFlags offline = new FetchFlags();
        assertNotNull(posts.loadPosts(alice.id, "0", LoadPolicy.REMOTE_FIRST, ""));
        assertNotNull(clips.loadClipPage(LoadPolicy.LOCAL_FIRST, offline, ClipItemPage.ClipType.GRID, "101", "0", false, "", "10", alice.id));
        // cacheLoaded records that the LOCAL_FIRST page was read from disk.
        assertTrue(offline.cacheLoaded);
        assertEquals("alice", users.loadUserMe(LoadPolicy.LOCAL_ONLY).getName());
    }

    @Test
    public void otherChannelsAndLikeTypesAlwaysGoToTheBackend() throws Exception {
        UserPostsCache posts = new UserPostsCache(systemManagers, api);
        UserLikesCache likes = new UserLikesCache(systemManagers, api);
        posts.loadPosts(alice.id, "0", LoadPolicy.REMOTE_FIRST, "");
        likes.loadLikedClips(alice.id, "0", LoadPolicy.REMOTE_FIRST);
        backend.stop();

        try {
            // Channel 7 posts are not cached, so with the backend down this load throws
            // HttpException.
            posts.loadPosts(alice.id, "7", LoadPolicy.LOCAL_FIRST, "");
            fail("channel 7 is not cached");
        } catch (HttpException expected) {
        }
        try {
            // Like type 2 is not cached either, so even LOCAL_ONLY goes to the backend and throws.
            likes.loadLikedClips(alice.id, "2", LoadPolicy.LOCAL_ONLY);
            fail("type 2 is not cached");
        } catch (HttpException expected) {
        }
    }

    @Test
    public void corporatePagesAreKeptApartBySortTypeAndFilter() throws Exception {
        // The route echoes sortType back as next, so the returned page shows which sort was
        // fetched.
        backend.with(router -> router.on("clip/corporate", request -> Json.obj("articles", new ArrayList<>(), "next", request.param("sortType"))));
        // The task is built from its first declared constructor; the argument arrays below must
        // match that constructor's parameters in order.
        Constructor<?> task = Class.forName("com.dormevio.zhiyue.android.api.cache.CorporateClipPageCacheTask").getDeclaredConstructors()[0];
        task.setAccessible(true);
        Object[] hot = {new ClipCacheProvider(systemManagers, api), systemManagers, null, ClipItemPage.ClipType.CORPORATE, "101", "0", "c1", "f1", "hot", false, "", alice.id};
        assertEquals("hot", ((MixFeedBvo) ((CachedFetchTask) task.newInstance(hot)).fetch(LoadPolicy.REMOTE_FIRST)).getNext());
        Object[] other = hot.clone();
        // Index 8 is the sort type and index 7 the filter; changing either gives a key with no
        // cached page, so LOCAL_ONLY returns null.
        other[8] = "new";
        assertNull(((CachedFetchTask) task.newInstance(other)).fetch(LoadPolicy.LOCAL_ONLY));
        other[8] = "hot";
        other[7] = "f2";
        assertNull(((CachedFetchTask) task.newInstance(other)).fetch(LoadPolicy.LOCAL_ONLY));
        // The original arguments still find the page cached by the first fetch.
        assertNotNull(((CachedFetchTask) task.newInstance(hot)).fetch(LoadPolicy.LOCAL_ONLY));
    }
}
