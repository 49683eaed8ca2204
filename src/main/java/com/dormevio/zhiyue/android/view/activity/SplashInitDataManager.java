package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.BasePreferences;

/**
 * Counts the splash screens and how long they took, in the settings file "splash_init".
 */
class SplashInitDataManager {
    final BasePreferences preferences;

    SplashInitDataManager(BasePreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * One more splash, which took elapsed milliseconds.
     */
    void splashCountPlus(long elapsed) {
        // These are running totals. The average splash is splash_time / splash_count, e.g. 3600 ms
        // over 3 splashes gives 1200 ms.
        preferences.putInt("splash_count", preferences.getInt("splash_count", 0) + 1);
        preferences.putLong("splash_time", preferences.getLong("splash_time", 0) + elapsed);
    }
}
