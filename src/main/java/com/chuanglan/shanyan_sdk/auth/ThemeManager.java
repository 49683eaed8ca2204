package com.chuanglan.shanyan_sdk.auth;

/**
 * The login page's look in force: one config, or one for portrait, one for landscape and the
 * SDK's own landscape one.
 */
public class ThemeManager {
    private static volatile ThemeManager instance;

    private PrivacyUiConfig config;
    private PrivacyUiConfig portraitConfig;
    private PrivacyUiConfig landConfig;
    private PrivacyUiConfig sdkLandConfig;

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Setting one config clears the three orientation configs, and applyUiConfigs clears this one,
     * so only one mode is in force.
     */
    public synchronized void applyUiConfig(PrivacyUiConfig config) {
        this.config = config;
        portraitConfig = null;
        landConfig = null;
        sdkLandConfig = null;
    }

    public synchronized void applyUiConfigs(PrivacyUiConfig portrait, PrivacyUiConfig land, PrivacyUiConfig sdkLand) {
        config = null;
        portraitConfig = portrait;
        landConfig = land;
        sdkLandConfig = sdkLand;
    }

    /** The config for the orientation, else whichever is set, else the SDK's default. */
    public synchronized PrivacyUiConfig getUiConfig(boolean landscape) {
        // E.g. landscape with only a portrait config set returns the portrait one; with nothing
        // set each call builds a new empty config.
        PrivacyUiConfig chosen = landscape ? landConfig : portraitConfig;
        PrivacyUiConfig[] fallbacks = {chosen, portraitConfig, landConfig, sdkLandConfig, config};
        for (PrivacyUiConfig candidate : fallbacks) {
            if (candidate != null) {
                return candidate;
            }
        }
        return new PrivacyUiConfig.Builder().build();
    }
}
