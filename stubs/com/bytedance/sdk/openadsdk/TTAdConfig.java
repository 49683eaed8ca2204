// Stand-in for the Pangle ad SDK: the settings the SDK is started with.
package com.bytedance.sdk.openadsdk;

/**
 * Each builder setter ignores its argument, so build() returns a config holding none of them,
 * unlike Pangle's.
 */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder globalDownloadListener(TTAppDownloadListener listener) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
