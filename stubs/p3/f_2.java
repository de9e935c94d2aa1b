// Stand-in for the Google Mobile Ads SDK's native ad loader (not served here): built with
// new f_2.a_2(context, unitId) .b(loaded listener) .c(ad listener) .d(native options) .a(), and
// a(request) loads. No ads are served here, so every load reports NO_FILL to the ad listener on
// the main thread; the loaded listener is never called.
package p3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class f_2 {
    private final d_2 adListener;

    private f_2(d_2 adListener) {
        this.adListener = adListener;
    }

    public void a(g_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.e(n_2.NO_FILL);
            }
        });
    }

    public static final class a_2 {
        private d_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public a_2 c(d_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 d(NativeAdOptions options) {
            return this;
        }

        public f_2 a() {
            return new f_2(adListener);
        }
    }
}
