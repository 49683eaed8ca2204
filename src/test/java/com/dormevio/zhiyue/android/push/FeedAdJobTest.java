package com.dormevio.zhiyue.android.push;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dormevio.zhiyue.android.AdConfig;
import com.dormevio.zhiyue.android.ad.AdFacade;
import com.dormevio.zhiyue.android.ad.AdManager;
import com.dormevio.zhiyue.android.ad.tt.TtFeedMixer;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 43: the ads of the server's config are mixed into a feed; the ad service has none, so the
 * feed shows as it came.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdJobTest {

    @Before
    public void setUp() {
        // The first ad after three items, then one after every four; the feed slot is FID.
        AdManager.initTtAd(new AdConfig("KEY;x", "3,4;FID;x", "", ""));
        TtFeedMixer.pendingAds.clear();
    }

    static List<CardMetaAtom> feed(int size) {
        List<CardMetaAtom> atoms = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            atoms.add(new CardMetaAtom());
        }
        return atoms;
    }

    static List<Integer> adPositions(List<CardMetaAtom> atoms) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < atoms.size(); i++) {
            if (atoms.get(i).getMixFeedItemBvo() != null && "toutiaoAd".equals(atoms.get(i).getMixFeedItemBvo().getType())) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Test
    public void feedShowsWithoutAdsWhenTheServiceHasNone() {
        List<CardMetaAtom> atoms = feed(10);
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();

        assertEquals(10, atoms.size());
        assertEquals(0, TtFeedMixer.pendingAds.size());
    }

    @Test
    public void loadedAdsGoAtStartThenEachStepOnceOnly() {
        TTFeedAd ad = (TTFeedAd) Proxy.newProxyInstance(TTFeedAd.class.getClassLoader(),
                new Class<?>[] {TTFeedAd.class}, (proxy, method, args) -> null);
        TtFeedMixer.pendingAds.add(ad);
        TtFeedMixer.pendingAds.add(ad);
        List<CardMetaAtom> atoms = feed(10);
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        assertEquals(java.util.Arrays.asList(3, 8), adPositions(atoms));

        // The same feed again: its places already hold ads, and the pool's ads stay for later.
        TtFeedMixer.pendingAds.add(ad);
        AdFacade.insertCardAds(atoms);
        TestBackend.finish();
        assertEquals(java.util.Arrays.asList(3, 8), adPositions(atoms));
        assertEquals(1, TtFeedMixer.pendingAds.size());
    }
}
