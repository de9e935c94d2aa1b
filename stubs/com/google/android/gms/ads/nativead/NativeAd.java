// Stand-in for the Google Mobile Ads SDK's native ad (not served here): a() destroys it, b()..j()
// are its text assets (b advertiser, c body, d call to action, e headline, g price, j store),
// i() its star rating and f() its icon. No ad is ever loaded here, so no instance is made.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    // An image asset; a() is its drawable.
    public abstract static class Image {
        public abstract Drawable a();
    }

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract String g();

    public abstract Double i();

    public abstract String j();
}
