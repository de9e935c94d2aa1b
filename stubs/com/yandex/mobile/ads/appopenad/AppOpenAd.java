// Stand-in for Yandex Mobile Ads' AppOpenAd: an app-open ad that a loader delivers. The stand-in loader
// never delivers one, since no ad service is reached here.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener listener);

    void show(Activity activity);
}
