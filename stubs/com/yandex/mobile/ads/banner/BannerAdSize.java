// Stand-in for Yandex Mobile Ads' BannerAdSize: a sticky banner's size for a width in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    /**
     * The width is ignored here, whereas the SDK sizes the banner from it.
     */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
