/*
 * Keeps a shared pool of loaded feed ads and splices them into content lists at configured
 * positions: first at the start index, then after every step items. requestAds refills the pool
 * asynchronously through TtFeedAdListener. Each insertion takes the oldest pooled ad, wraps it as
 * an item typed "toutiaoAd" and requests more. If the pool is empty when an insert method is
 * called, it only requests ads and leaves the list unchanged, so ads appear on a later call.
 */
package com.dormevio.zhiyue.android.ad.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TtFeedMixer {
    /**
     * Filled by TtFeedAdListener and drained from index 0 by insertAdAt and appendAd, so ads are
     * placed oldest first.
     */
    public static List<TTFeedAd> pendingAds = new ArrayList<>();
    public static String TAG = "TTAdMix";

    public static void init() {
        LogUtils.logErrorMessage(TAG, "enable:" + AdManager.isFeedReady());
        if (AdManager.isFeedReady()) {
            requestAds();
        }
    }

    static void requestAds() {
        // No request is made without a network or while more than five ads are pooled.
        if (!ZhiyueApplication.getInstance().getSystemManager().isNetworkAvailable()
                || pendingAds.size() > 5) {
            return;
        }
        // Returns while the SDK has not started, since getAdManager is null until then.
        if (AdManager.getAdManager() == null) return;
        try {
            AdManager.getAdManager().requestPermissionIfNecessary(ZhiyueApplication.getInstance());
            // Each request asks for three ads under the configured feed id, with images accepted
            // at 640 by 320.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdManager.getFeedId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build();
            if (AdManager.getAdNative() != null)
                AdManager.getAdNative().loadFeedAd(adSlot, new TtFeedAdListener());
        } catch (Exception e) {
            LogUtils.logErrorMessage(TAG, e.getMessage());
        }
    }

    /**
     * Ads go at index start and then at start + k*(step+1) for k = 1, 2, ..., leaving step content
     * items between ads. A target equal to the list size is appended, and larger targets are
     * skipped. For start 2, step 3 and ten items, ads land at indexes 2, 6 and 10, giving 2, 3, 3
     * and 2 content items around them.
     */
    public static void insertCardAds(List<CardMetaAtom> data) {
        if (!AdManager.isFeedReady()) return;
        if (pendingAds.size() == 0) {
            requestAds();
        } else {
            if (data == null || data.size() == 0) return;
            int startId = AdManager.getFeedStart();
            int stepId = AdManager.getFeedStep();
            // Start and step both 0 disable insertion, and a start larger than the list size
            // inserts nothing.
            if (startId == 0 && stepId == 0) return;
            if (data.size() >= startId) {
                if (data.size() == startId) {
                    appendAd(data);
                } else {
                    if (data.size() > startId) {
                        CardMetaAtom atom = data.get(startId);
                        if (atom != null) {
                            MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                            // A position that already holds a "toutiaoAd" item is skipped, so
                            // calling this again on the same list does not stack ads.
                            if ((mixFeedItemBvo == null) ||
                                    !StringUtils.equals(mixFeedItemBvo.getType(), "toutiaoAd"))
                                insertAdAt(data, startId);
                        }
                    }
                    int other = startId + 1;
                    if (stepId != 0) {
                        // The loop bound reads data.size() on every pass, so it grows as ads are
                        // inserted and the loop reaches positions beyond the original length.
                        for (int i = 0; i < (data.size() - other) / stepId; i++) {
                            if (data.size() - other >= (i + 1) * (stepId + 1) - 1) {
                                if (data.size() - other == (i + 1) * (stepId + 1) - 1) {
                                    appendAd(data);
                                    break;
                                } else {
                                    // (i+1)*(stepId+1)-1+other equals start + (i+1)*(step+1).
                                    CardMetaAtom atom = data.get((i + 1) * (stepId + 1) - 1 + other);
                                    if (atom != null) {
                                        MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
                                        if ((mixFeedItemBvo == null) ||
                                                !StringUtils.equals(mixFeedItemBvo.getType(), "toutiaoAd"))
                                            insertAdAt(data, (i + 1) * (stepId + 1) - 1 + other);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Same placement as insertCardAds, applied directly to MixFeedItemBvo items, whose own type is
     * checked for "toutiaoAd".
     */
    public static void insertMixAds(List<MixFeedItemBvo> data) {
        if (!AdManager.isFeedReady()) return;
        if (pendingAds.size() == 0) {
            requestAds();
        } else {
            if (data == null || data.size() == 0) return;
            int startId = AdManager.getFeedStart();
            int stepId = AdManager.getFeedStep();
            if (startId == 0 && stepId == 0) return;
            if (data.size() >= startId) {
                if (data.size() == startId) {
                    appendAd(data);
                } else {
                    if (data.size() > startId) {
                        MixFeedItemBvo atom = data.get(startId);
                        if (atom == null || !StringUtils.equals(atom.getType(), "toutiaoAd")) {
                            insertAdAt(data, startId);
                        }
                    }
                    int other = startId + 1;
                    if (stepId != 0) {
                        for (int i = 0; i < (data.size() - other) / stepId; i++) {
                            if (data.size() - other >= (i + 1) * (stepId + 1) - 1) {
                                if (data.size() - other == (i + 1) * (stepId + 1) - 1) {
                                    appendAd(data);
                                    break;
                                } else {
                                    MixFeedItemBvo atom = data.get((i + 1) * (stepId + 1) - 1 + other);
                                    if (atom != null && !StringUtils.equals(atom.getType(), "toutiaoAd")) {
                                        insertAdAt(data, (i + 1) * (stepId + 1) - 1 + other);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }


    /**
     * Collects the link's non-null atoms into a list and places ads in it with insertCardAds. It
     * then resets the link and adds the atoms back, each wrapped in its own new CardMeta.
     */
    public static void insertIntoLink(CardLink link) {
        if (!AdManager.isFeedReady()) return;
        if (pendingAds.size() == 0) {
            requestAds();
        } else {
            if (link == null || link.size() == 0) return;
            int startId = AdManager.getFeedStart();
            int stepId = AdManager.getFeedStep();
            if (startId == 0 && stepId == 0) return;
            List<CardMetaAtom> data = new ArrayList<>();
            for (int i = 0; i < link.atomSize(); i++) {
                CardMetaAtom atom = link.getAtom(i);
                if (atom != null)
                    data.add(atom);
            }
            insertCardAds(data);
            List<CardMeta> cardMetaList = new ArrayList<>(data.size());
            for (int i = 0; i < data.size(); i++) {
                CardMeta cardMeta = new CardMeta(1);
                cardMeta.add(data.get(i));
                cardMetaList.add(cardMeta);
            }
            link.reset();
            link.addBeforeHead(cardMetaList);

        }
    }

    /**
     * The element at index 0 decides which wrapper is built, so data must be non-empty. The ad
     * that is used leaves the pool, and a refill is requested.
     */
    private static void insertAdAt(List data, int index) {
        if (pendingAds.size() == 0) {
            requestAds();
            return;
        }
        TTFeedAd ttFeedAd = pendingAds.get(0);
        Object o = data.get(0);
        if (o instanceof CardMetaAtom) {
            data.add(index, toCardAtom(ttFeedAd));
        } else if (o instanceof MixFeedItemBvo) {
            data.add(index, toMixItem(ttFeedAd));
        }
        pendingAds.remove(0);
        requestAds();
    }

    /**
     * Like insertAdAt, but adds at the end; used when the target position equals the list size.
     */
    private static void appendAd(List data) {
        if (pendingAds.size() == 0) {
            requestAds();
            return;
        }
        TTFeedAd ttFeedAd = pendingAds.get(0);
        Object o = data.get(0);
        if (o instanceof CardMetaAtom) {
            data.add(toCardAtom(ttFeedAd));
        } else if (o instanceof MixFeedItemBvo) {
            data.add(toMixItem(ttFeedAd));
        }
        pendingAds.remove(0);
        requestAds();
    }

    private static CardMetaAtom toCardAtom(TTFeedAd ttFeedAd) {
        CardMetaAtom atom = new CardMetaAtom();
        MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();
        // The "toutiaoAd" type is what the insertion loops test to avoid placing a second ad at
        // the same position.
        mixFeedItemBvo.setType("toutiaoAd");
        mixFeedItemBvo.setTtFeedAd(ttFeedAd);
        atom.setMixFeedItemBvo(mixFeedItemBvo);
        return atom;
    }

    private static MixFeedItemBvo toMixItem(TTFeedAd ttFeedAd) {
        MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();
        mixFeedItemBvo.setType("toutiaoAd");
        mixFeedItemBvo.setTtFeedAd(ttFeedAd);
        return mixFeedItemBvo;
    }

}
