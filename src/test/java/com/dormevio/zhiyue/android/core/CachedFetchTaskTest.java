/*
 * Drives CachedFetchTask's fetch under each LoadPolicy. The subclass used here keeps its network
 * answer and stored copy in plain fields, so each test can set what the remote returns or make it
 * fail. The tests then check what ended up stored and how many times the remote was called.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;

import java.io.IOException;

import org.apache.http.HttpException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the cache-then-network fetch that the on-disk caches rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedFetchTaskTest {

    /** A fetch whose remote answer and stored copy are fields. */
    static class Fetch extends CachedFetchTask {
        /**
         * The text the remote returns; parse accepts it only if it starts with remote or stored.
         */
        String remote = "remote";
        boolean remoteFails;
        /**
         * Null means nothing is stored, and loadCached then throws IOException.
         */
        String stored;
        /**
         * Counts calls to fetchRemote, so a test can tell whether a policy went to the network.
         */
        int remoteCalls;

        Fetch() {
            super(ZhiyueApplication.getInstance().getSystemManagers());
        }

        /**
         * Accepts only text beginning with remote or stored, so the texts garbage and unreadable
         * answer fail with ApiException.
         */
        protected Object parse(String text) throws ApiException {
            if (!text.startsWith("remote") && !text.startsWith("stored")) {
                throw new ApiException("unreadable");
            }
            return text;
        }

        protected String fetchRemote() throws HttpException {
            remoteCalls++;
            if (remoteFails) {
                throw new HttpException("down");
            }
            return remote;
        }

        protected void store(String text) {
            stored = text;
        }

        protected String loadCached() throws IOException {
            if (stored == null) {
                throw new IOException("nothing stored");
            }
            return stored;
        }

        protected String cacheKey() {
            return "test";
        }
    }

    /**
     * Clears the active network in Robolectric's connectivity shadow, so the device reports no
     * connection.
     */
    static void networkOff() {
        ConnectivityManager connectivity = (ConnectivityManager) ZhiyueApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void localPoliciesReadTheStoredCopyFirst() throws Exception {
        Fetch fetch = new Fetch();
        // With nothing stored, LOCAL_ONLY returns null instead of going to the network.
        assertNull(fetch.fetch(LoadPolicy.LOCAL_ONLY));
        // LOCAL_FIRST falls through to the remote when there is no stored copy.
        assertEquals("remote", fetch.fetch(LoadPolicy.LOCAL_FIRST));
        assertEquals(1, fetch.remoteCalls);

        fetch.stored = "stored";
        // With a readable copy, LOCAL_FIRST never calls the remote, so the count stays at 1.
        assertEquals("stored", fetch.fetch(LoadPolicy.LOCAL_FIRST));
        assertEquals(1, fetch.remoteCalls);

        // A copy that won't parse is skipped: the remote is fetched, and its answer replaces the
        // copy.
        fetch.stored = "garbage";
        assertEquals("remote", fetch.fetch(LoadPolicy.LOCAL_FIRST));
        assertEquals("remote", fetch.stored);
    }

    @Test
    public void remoteFirstFallsBackToTheStoredCopyOnlyWhenThereIsOne() throws Exception {
        Fetch fetch = new Fetch();
        fetch.remoteFails = true;
        // When the remote fails and there is no copy, the HttpException reaches the caller.
        try {
            fetch.fetch(LoadPolicy.REMOTE_FIRST);
            fail();
        } catch (HttpException expected) {
        }
        fetch.stored = "stored";
        // When the remote fails and a copy exists, the copy is returned.
        assertEquals("stored", fetch.fetch(LoadPolicy.REMOTE_FIRST));

        fetch.remoteFails = false;
        fetch.remote = "unreadable answer";
        // A remote answer that fails to parse throws ApiException, and the stored copy is not
        // overwritten by it.
        try {
            fetch.fetch(LoadPolicy.REMOTE_ONLY);
            fail();
        } catch (ApiException expected) {
        }
        assertEquals("stored", fetch.stored);
    }

    @Test
    public void withoutNetworkRemoteOnlyFailsAndRemoteFirstUsesTheCopy() throws Exception {
        networkOff();
        Fetch fetch = new Fetch();
        // With no network, REMOTE_ONLY fails with ApiIOException.
        try {
            fetch.fetch(LoadPolicy.REMOTE_ONLY);
            fail();
        } catch (ApiIOException expected) {
        }
        fetch.stored = "stored";
        // REMOTE_FIRST goes straight to the copy, and the remote count stays at 0.
        assertEquals("stored", fetch.fetch(LoadPolicy.REMOTE_FIRST));
        assertEquals(0, fetch.remoteCalls);
    }
}
