package com.dormevio.zhiyue.android.ad.tt;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * Hears the taps on the ad that a feed row shows; the ad SDK handles them itself.
 */
class TtAdInteractionListener implements TTFeedAd.AdInteractionListener {
    final TtFeedAdViewHolder holder;

    /**
     * Keeps the holder of the feed row whose ad it hears.
     */
    TtAdInteractionListener(TtFeedAdViewHolder holder) {
        this.holder = holder;
    }
}
