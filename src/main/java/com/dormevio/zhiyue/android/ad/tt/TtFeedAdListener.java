/*
 * Receives feed ad load results and keeps only small, large and group image ads in TtFeedMixer's
 * shared pool. It asks for more ads while the pool holds fewer than five.
 */
package com.dormevio.zhiyue.android.ad.tt;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

final class TtFeedAdListener implements TTAdNative.FeedAdListener {
    @Override
    public void onError(int i, String s) {
        Log.e(TtFeedMixer.TAG, "onError:");
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TTFeedAd feedAd = list.get(i);
                if (feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG
                        || feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG
                        || feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                    TtFeedMixer.pendingAds.add(feedAd);
                }
            }

        }
        // This check runs even when the load returned nothing, so every callback can start another
        // request. requestAds itself stops once more than five ads are pooled.
        if (TtFeedMixer.pendingAds.size() < 5) {
            TtFeedMixer.requestAds();
        }
    }
}
