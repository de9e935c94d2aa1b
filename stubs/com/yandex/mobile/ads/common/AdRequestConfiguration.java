// Stand-in for Yandex Mobile Ads' AdRequestConfiguration: the request of a full-screen loader
// for one ad unit id, built with its Builder.
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {

    public static class Builder {

        /**
         * The unit id is dropped here, whereas the SDK's configuration keeps it.
         */
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
