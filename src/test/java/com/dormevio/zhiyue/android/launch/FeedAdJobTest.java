/*
 * Tests that feed ads are mixed into a list of cards with the config "3,4;FID;x", where the first
 * ad goes after three items and then one after every four. Served ads are set on TTAdNative, and
 * AdFacade.insertCardAds places ads from the static pool TtFeedMixer.pendingAds and asks the
 * service for more. TestBackend.finish runs the pending work after each call. The pool is shared
 * across tests, so setUp and tearDown both empty it and tearDown also resets the served ads. The
 * last test drives the whole launch and checks the rows of the home channel.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.AdConfig;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ad.AdFacade;
import com.dormevio.zhiyue.android.ad.AdManager;
import com.dormevio.zhiyue.android.ad.tt.TtFeedMixer;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 43: the ads of the server's config are mixed into a feed; the ad service has none, so the
 * feed shows as it came. With ads served, the home channel shows them at the configured places.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The first ad after three items, then one after every four; the feed slot is FID.
        AdManager.initTtAd(new AdConfig("KEY;x", "3,4;FID;x", "", ""));
        // The pool is static, so ads left over from an earlier test would fill this test's places
        // and upset its counts.
        TtFeedMixer.pendingAds.clear();
    }

    @After
    public void tearDown() {
        // Clearing the served ads gives the next test the state that
        // feedShowsWithoutAdsWhenTheServiceHasNone expects, where no ads are set.
        TTAdNative.setFeedAds(null);
        TtFeedMixer.pendingAds.clear();
        backend.stop();
    }

    /**
     * Builds a feed of plain cards with no mix item, so adPositions matches only the ads that were
     * inserted.
     */
    static List<CardMetaAtom> feed(int size) {
        List<CardMetaAtom> atoms = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            atoms.add(new CardMetaAtom());
        }
        return atoms;
    }

    /**
     * Returns the indices whose mix item has the type "toutiaoAd". Plain cards have a null mix
     * item and are skipped by the null check.
     */
    static List<Integer> adPositions(List<CardMetaAtom> atoms) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < atoms.size(); i++) {
            if (atoms.get(i).getMixFeedItemBvo() != null && "toutiaoAd".equals(atoms.get(i).getMixFeedItemBvo().getType())) {
                positions.add(i);
            }
        }
        return positions;
    }

    /** A large-image ad with its title and an icon without an image. */
    static TTFeedAd ad(String title) {
        // Every method of this icon returns null, which makes an icon that has no image.
        TTImage icon = (TTImage) Proxy.newProxyInstance(TTImage.class.getClassLoader(), new Class<?>[] {TTImage.class},
                (proxy, method, args) -> null);
        // A proxy handler that returns null for a method with a primitive return type throws a
        // NullPointerException. That is why getImageMode and getInteractionType are answered with
        // boxed ints. Every other method returns null.
        return (TTFeedAd) Proxy.newProxyInstance(TTFeedAd.class.getClassLoader(), new Class<?>[] {TTFeedAd.class},
                (proxy, method, args) -> "getTitle".equals(method.getName()) ? title
                        : "getIcon".equals(method.getName()) ? icon
                        : "getImageMode".equals(method.getName()) ? Integer.valueOf(TTAdConstant.IMAGE_MODE_LARGE_IMG)
                        : "getInteractionType".equals(method.getName()) ? Integer.valueOf(0) : null);
    }

    @Test
    public void feedShowsWithoutAdsWhenTheServiceHasNone() {
        // The feed is offered twice, each followed by finish, so that a second round of requests
        // would also have shown up if the service had served ads.
        List<CardMetaAtom> atoms = feed(10);
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();

        // Both the list and the pool are unchanged: 10 cards and no ads.
        assertEquals(10, atoms.size());
        assertEquals(0, TtFeedMixer.pendingAds.size());
    }

    @Test
    public void requestsAskForThreeAdsEachUntilThePoolHoldsFive() {
        // Seven ads are served but only six reach the pool. The first request brings 3, which is
        // under 5, so a second request brings 3 more for 6, and no request follows.
        TTAdNative.setFeedAds(Arrays.asList(ad("a"), ad("b"), ad("c"), ad("d"), ad("e"), ad("f"), ad("g")));
        AdFacade.insertCardAds(feed(10));
        TestBackend.finish();
        assertEquals(6, TtFeedMixer.pendingAds.size());
    }

    @Test
    public void loadedAdsGoAtStartThenEachStepOnceOnly() {
        // The two pooled ads go at index 3, after items 0 to 2, and at index 8, after items 4 to
        // 7. In the list of 12 the next place would be index 13, which is past the end, so both
        // ads are used and the pool is empty.
        TtFeedMixer.pendingAds.add(ad("a"));
        TtFeedMixer.pendingAds.add(ad("b"));
        List<CardMetaAtom> atoms = feed(10);
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        assertEquals(Arrays.asList(3, 8), adPositions(atoms));

        // The same feed again: its places already hold ads, and the pool's ads stay for later.
        TtFeedMixer.pendingAds.add(ad("c"));
        // A third ad is pooled; the pool size of 1 below shows it is left unused.
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        assertEquals(Arrays.asList(3, 8), adPositions(atoms));
        assertEquals(1, TtFeedMixer.pendingAds.size());
    }

    @Test
    public void theServedAdsShowInTheHomeChannelAtTheConfiguredPlaces() {
        // The runtime keys give the launch the ad key and the same feed config "3,4;FID;x". Clip
        // 101 gets ten items titled t1 to t10.
        AppArea.AppState app = backend.getData().state(AppArea.AppState.class);
        app.runtime.put("ttAdKey", "tt-app;x");
        app.runtime.put("ttAdFeed", "3,4;FID;x");
        for (int i = 1; i <= 10; i++) {
            backend.getData().state(ClipArea.ClipState.class).addItem("101", "i" + i, "t" + i);
        }
        TTAdNative.setFeedAds(Arrays.asList(ad("广告一"), ad("广告二")));

        // Launches with consent, takes the main screen intent from the splash and starts
        // FixNavActivity with it.
        FixNavActivity home = SplashRun.start(FixNavActivity.class, SplashRun.nextStarted(SplashRun.startAndConsent()));
        ListView list = ((LoadMoreListView) ((ViewGroup) home.findViewById(R.id.main_content)).getChildAt(0)).getListView();
        // The list has 10 items plus 2 ads; the footer rows are not counted.
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
        // getView is called with no view to reuse, so each row is inflated fresh from its
        // position.
        View first = list.getAdapter().getView(3, null, list);
        assertEquals("广告一", ((TextView) first.findViewById(R.id.tv_itai_large_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_itai_large).getVisibility());
        assertEquals("广告二", ((TextView) list.getAdapter().getView(8, null, list).findViewById(R.id.tv_itai_large_title))
                .getText().toString());
        // Index 3 holds the first ad, so index 4 holds the fourth item, t4.
        assertEquals("t4", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.text_title)).getText().toString());
    }
}
