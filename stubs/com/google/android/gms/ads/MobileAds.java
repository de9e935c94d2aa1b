// Stand-in for the Google Mobile Ads SDK's entry point (not served here): a(Context) starts the
// SDK, b(Context, listener) starts it and reports when it is ready. No ads are served here, so
// there is nothing to start; b reports the start as done on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    // Told when the start is done. The status it gets is null: there is nothing to report on here.
    public interface OnInitializedListener {
        void onInitialized(Object initializationStatus);
    }

    private MobileAds() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context, OnInitializedListener listener) {
        // Reports the start as done with a null status, whereas the SDK hands the listener an
        // InitializationStatus.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(null));
    }
}
