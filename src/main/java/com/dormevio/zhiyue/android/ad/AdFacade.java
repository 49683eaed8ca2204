/*
 * Forwards ad setup and the insertion of feed ads into card lists, mixed feed lists and card links
 * to TtFeedMixer. Each method makes one static call and passes its argument on unchanged.
 */
package com.dormevio.zhiyue.android.ad;

import com.dormevio.zhiyue.android.ad.tt.TtFeedMixer;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import java.util.List;

/**
 * 插入广告
 */
public class AdFacade {
    public static void init() {
        TtFeedMixer.init();
    }

    public static void insertCardAds(List<CardMetaAtom> atoms) {
        TtFeedMixer.insertCardAds(atoms);
    }

    public static void insertFeedAds(List<MixFeedItemBvo> datas) {
        TtFeedMixer.insertMixAds(datas);
    }

    public static void insertIntoLink(CardLink link) {
        TtFeedMixer.insertIntoLink(link);
    }
}
