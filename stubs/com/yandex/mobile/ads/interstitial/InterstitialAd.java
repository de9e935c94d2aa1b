// Stand-in for Yandex Mobile Ads' InterstitialAd: an interstitial that a loader delivers. The stand-in loader
// never delivers one, since no ad service is reached here.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
