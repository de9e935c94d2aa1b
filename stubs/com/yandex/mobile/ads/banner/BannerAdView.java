// Stand-in for Yandex Mobile Ads' BannerAdView: a view that layouts and code place. No ad
// service is reached here, so every load reports "no fill" to the listener and the view stays
// empty.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Reports the failure on the main thread to the listener set at that time. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdRequestError("No fill"));
            }
        });
    }

    /**
     * Only drops the listener here, so a load still pending reports nothing, whereas the SDK's
     * destroy also frees the banner.
     */
    public void destroy() {
        listener = null;
    }
}
