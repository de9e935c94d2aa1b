/*
 * Tracks the last started activity and shows an app-open ad each time the app process returns to
 * the foreground. It uses AdMobAppOpenManager first, or YandexAppOpenManager when AdMob has no
 * fresh ad. Each manager caches at most one ad and treats it as usable for four hours after
 * loading. Overlapping loads are blocked by the loading flag and overlapping shows by showing, and
 * an ad is dropped once it is dismissed or fails to show. A failed AdMob load preloads a Yandex
 * ad, and a failed AdMob show passes the activity to Yandex.
 */
package com.galrifen.status.saver.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import base.BaseApplication;

import com.galrifen.status.saver.R;
import com.google.android.gms.ads.MobileAds;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import p3.g_2;
import p3.m_2;
import p3.n_2;

public class MyStatusApp extends BaseApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    public static final String TAG = "MyStatusApp";

    /**
     * Set in onCreate, so getInstance returns null until then.
     */
    private static MyStatusApp instance;
    /**
     * Host activity for showing ads. It is left unchanged while an AdMob ad is showing and cleared
     * when that same activity is destroyed.
     */
    private Activity currentActivity;

    private AdMobAppOpenManager adMobManager;
    private YandexAppOpenManager yandexManager;

    public static synchronized MyStatusApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // The policy is built with no detections enabled, so it replaces any earlier VM policy
        // with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Activity callbacks keep currentActivity up to date. The ProcessLifecycleOwner observer
        // gets onStart once when the app as a whole enters the foreground, not once per activity.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Both managers must exist before any activity starts, because onActivityStarted reads
        // adMobManager; Application.onCreate runs before any activity is created.
        adMobManager = new AdMobAppOpenManager();
        yandexManager = new YandexAppOpenManager(this);

        MobileAds.b(this, initializationStatus -> {
            // If no activity has started by the time this callback runs, no AdMob load is started
            // here.
            if (currentActivity != null) {
                adMobManager.loadAd(currentActivity);
            } else {
                Log.w(TAG, "Skipping AppOpenAd load because currentActivity is null");
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an AdMob ad is on screen, activities started during it do not replace
        // currentActivity.
        if (!adMobManager.showing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field; destroying any other activity leaves it as
        // it is.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        // With no tracked activity nothing is shown. A fresh AdMob ad wins; otherwise Yandex
        // either shows its cached ad or starts a load for a later return.
        if (currentActivity != null) {
            if (adMobManager.isAdAvailable()) {
                adMobManager.showAd(currentActivity);
            } else {
                // Fall back to Yandex if no AdMob ad is available
                Log.d(TAG, "AdMob not available, trying Yandex...");
                yandexManager.showAd(currentActivity);
            }
        }
    }

    /**
     * Runs when an AdMob show attempt ends: at once when no fresh ad exists, or later from the
     * ad's b or c callback. It is not run when a show is already in progress.
     */
    public interface AppOpenCallback {
        void onFinished();
    }

    public class AdMobAppOpenManager {
        private r3.a_2 appOpenAd;
        private boolean loading = false;
        /**
         * Public because onActivityStarted reads it.
         */
        public boolean showing = false;
        private long loadTimeMillis = 0;

        public boolean isAdAvailable() {
            // Fresh means loaded less than 1000*60*60*4 = 14,400,000 ms ago. An ad loaded at time
            // t is usable through t + 14,399,999 ms; after that it counts as absent even though
            // appOpenAd still holds it.
            return appOpenAd != null && (System.currentTimeMillis() - loadTimeMillis < (1000L * 60 * 60 * 4));
        }

        public void loadAd(Context context) {
            // At most one load runs at a time, and no load starts while a fresh ad is cached.
            if (loading || isAdAvailable()) return;
            loading = true;

            g_2 request = new g_2.a_2().k();
            r3.a_2.c(context, getString(R.string.app_open_ad_unit_id), request,
                    new r3.a_2.a_3() {

                        @Override
                        public void b(Object ad) {
                            onLoaded((r3.a_2) ad);
                        }

                        public void onLoaded(@NonNull r3.a_2 ad) {
                            // Clearing loading and stamping loadTimeMillis here starts the
                            // four-hour window that isAdAvailable checks.
                            appOpenAd = ad;
                            loading = false;
                            loadTimeMillis = System.currentTimeMillis();
                            Log.d(TAG, "AdMob AppOpenAd loaded successfully");
                        }

                        @Override
                        public void a(@NonNull n_2 error) {
                            // Clearing loading lets a later loadAd retry. Yandex is preloaded so
                            // that onStart has a fallback ad next time.
                            loading = false;
                            Log.d(TAG, "AdMob AppOpenAd failed: " + error.c());

                            // Try Yandex as fallback
                            yandexManager.preload();
                        }
                    });
        }

        public void showAd(Activity activity) {
            showAdWithCallback(activity, new AppOpenCallback() {
                @Override
                public void onFinished() {
                    // Default: do nothing
                }
            });
        }

        public void showAdWithCallback(Activity activity, AppOpenCallback onFinishedCallback) {
            // A second call while an ad is on screen returns without running the callback.
            if (showing) return;

            if (!isAdAvailable()) {
                // With no fresh ad the callback runs at once, and then a load is started for a
                // later show.
                onFinishedCallback.onFinished();
                loadAd(activity);
                return;
            }

            // Both b and c (c receives an error) discard the used ad, clear showing, run the
            // callback and start the next load. c then passes the activity to Yandex, whose showAd
            // shows a cached ad or starts loading one.
            appOpenAd.d(new m_2() {
                @Override
                public void b() {
                    appOpenAd = null;
                    showing = false;
                    onFinishedCallback.onFinished();
                    loadAd(activity);
                }

                @Override
                public void c(@NonNull p3.b_2 adError) {
                    appOpenAd = null;
                    showing = false;
                    onFinishedCallback.onFinished();
                    loadAd(activity);

                    // Try Yandex as a fallback
                    yandexManager.showAd(activity);
                }

                @Override
                public void e() {
                    Log.d(TAG, "AdMob AppOpenAd displayed");
                }

                @Override
                public void a() {
                    Log.d(TAG, "AdMob AppOpenAd clicked");
                }
            });

            // showing is set before e(activity), so activity starts during the ad keep
            // currentActivity and re-entrant calls return early.
            showing = true;
            appOpenAd.e(activity);
        }
    }

    /**
     * Same caching and four-hour rule as the AdMob manager, built on Yandex's AppOpenAdLoader, but
     * without a completion callback.
     */
    public class YandexAppOpenManager {
        /**
         * The application instance passed from onCreate; each loader is built with it.
         */
        private Context context;
        private AppOpenAd appOpenAd;
        private AppOpenAdLoader loader;
        private boolean loading = false;
        public boolean showing = false;
        private long loadTimeMillis = 0;

        public YandexAppOpenManager(Context context) {
            this.context = context;
        }

        public void preload() {
            loadAd();
        }

        public boolean isAdAvailable() {
            return appOpenAd != null && (System.currentTimeMillis() - loadTimeMillis < (1000L * 60 * 60 * 4));
        }

        public void loadAd() {
            if (loading || isAdAvailable()) return;
            loading = true;

            String adUnitId = getString(R.string.app_open_ad_unit_id_yandex);
            // An empty unit id resets loading before returning, so later calls check again instead
            // of staying blocked.
            if (TextUtils.isEmpty(adUnitId)) {
                loading = false;
                Log.w("YandexAdManager", "Yandex Open Ad ID is empty");
                return;
            }

            // A new loader is created for every load attempt, and its listener is attached before
            // loadAd(config) is called.
            loader = new AppOpenAdLoader(context);
            AdRequestConfiguration config = new AdRequestConfiguration.Builder(adUnitId).build();

            loader.setAdLoadListener(new AppOpenAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    appOpenAd = ad;
                    loading = false;
                    loadTimeMillis = System.currentTimeMillis();
                    Log.d("YandexAdManager", "Yandex AppOpenAd loaded successfully");
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    // Failure only clears loading; the next preload or showAd call retries.
                    loading = false;
                    Log.d("YandexAdManager", "Yandex AppOpenAd failed: " + adRequestError.getDescription());
                }
            });

            loader.loadAd(config);
        }

        public void showAd(Activity activity) {
            if (showing) {
                return;
            }

            if (!isAdAvailable()) {
                // With no fresh ad this call shows nothing; it starts a load whose ad a later
                // showAd can display.
                loadAd();
                return;
            }

            appOpenAd.setAdEventListener(new AppOpenAdEventListener() {
                @Override
                public void onAdShown() {
                    Log.d("YandexAdManager", "Yandex AppOpenAd displayed");
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    // A failed show drops the ad without starting a new load.
                    appOpenAd = null;
                    showing = false;
                    Log.d("YandexAdManager", "Yandex AppOpenAd failed to show: " + adError.getDescription());
                }

                @Override
                public void onAdDismissed() {
                    // Dismissal drops the used ad and loads the next one.
                    appOpenAd = null;
                    showing = false;
                    loadAd();
                }

                @Override
                public void onAdClicked() {
                    Log.d("YandexAdManager", "Yandex AppOpenAd clicked");
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    Log.d("YandexAdManager", "Yandex AppOpenAd impression recorded");
                }
            });

            // showing is set before show(activity), so re-entrant calls during display return
            // early.
            showing = true;
            appOpenAd.show(activity);
        }
    }
}
