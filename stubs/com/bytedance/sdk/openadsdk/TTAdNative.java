// Stand-in for the Pangle ad SDK's loader: every load answers, on the main thread, that there is no ad,
// unless a test's own call handed it feed ads (setFeedAds), which feed loads serve once each, at most
// the slot's count of ads at a time.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad";

    private static final List<TTFeedAd> feedAds = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The ads that the next feed loads serve (a test's own call); null or none: no ad.
     */
    public static void setFeedAds(List<TTFeedAd> ads) {
        feedAds.clear();
        if (ads != null) {
            feedAds.addAll(ads);
        }
    }

    /**
     * The timeout is ignored and onTimeout never fires; Pangle calls onTimeout when the load
     * outlasts it.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (feedAds.isEmpty()) {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                    return;
                }
                List<TTFeedAd> served = feedAds.subList(0, Math.min(adSlot.getAdCount(), feedAds.size()));
                List<TTFeedAd> ads = new ArrayList<>(served);
                served.clear();
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
