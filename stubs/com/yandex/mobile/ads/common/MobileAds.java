// Stand-in for Yandex Mobile Ads' MobileAds (com.yandex.mobile.ads.common): there is no ad
// service here, so initialization only reports that it is done.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    /** Reports completion on the main thread, as the SDK does. */
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
