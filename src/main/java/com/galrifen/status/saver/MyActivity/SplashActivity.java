/*
 * Runs the splash: forces light mode, keeps the screen on, starts ad initialization and a periodic
 * notification job, then decides where to go. When the ads config fetch reports true, a 2-second
 * delay starts an ad chain: app-open, then the ad kept in rewardedAd, then interstitial, then the
 * one kept in rewardedInterstitialAd. Each step moves to the next when its unit id is empty or its
 * error callback fires, while a false fetch result leads, after the same delay, straight to
 * navigateToNextScreen. Dismissal of the app-open or interstitial ad, the b callbacks of the other
 * two, or the end of the chain all call navigateToNextScreen. The flags navigationStarted and
 * cancelled are checked along the way so navigation happens once and late callbacks do nothing.
 */
package com.galrifen.status.saver.MyActivity;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.NetworkType;

import app.ads.AdManager;
import app.ads.AdsConfigFetcher;
import app.ads.PrefsManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.galrifen.status.saver.R;
import com.galrifen.status.saver.services.NotificationsWorker;
import com.google.android.gms.ads.MobileAds;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.concurrent.TimeUnit;

import p3.g_2;
import p3.n_2;

public class SplashActivity extends AppCompatActivity {

    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Holds whichever step the config result chose, so onDestroy can remove it if the 2-second
     * delay has not run yet.
     */
    private Runnable navigationRunnable;

    private AppOpenAdLoader appOpenAdLoader;
    private InterstitialAdLoader interstitialAdLoader;
    /**
     * Each loaded ad is kept in one of these four fields so onDestroy can detach its callbacks.
     */
    private AppOpenAd appOpenAd;
    private InterstitialAd interstitialAd;
    private r3.a_2 rewardedAd;
    private B3.a_2 rewardedInterstitialAd;

    /**
     * navigationStarted lets navigateToNextScreen run once; cancelled is set there and in
     * onDestroy, and each load step and load callback returns early when either flag is true.
     */
    private boolean navigationStarted = false;
    private boolean cancelled = false;

    @Override
    public void onBackPressed() {
        // Prevent user from leaving splash screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set through AppCompatDelegate, so night mode is off for the whole app, not just this
        // screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Passing false to both calls asks for light-coloured status and navigation bar icons.
        WindowInsetsControllerCompat windowInsets = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsets.setAppearanceLightStatusBars(false);
        windowInsets.setAppearanceLightNavigationBars(false);


        initMobileAds();
        scheduleNotificationWork();

        scheduleNavigation();
    }

    private void initMobileAds() {
        MobileAds.b(this, initializationStatus -> {
        });
    }


    /**
     * Stores the fetcher in the shared static AdManager.remoteConfig before using it. Both
     * outcomes are posted 2 seconds later on the main looper, so the splash stays up at least that
     * long after the fetch completes, and the posted runnable is remembered for removal.
     */
    private void scheduleNavigation() {
        handler = new Handler(Looper.getMainLooper());


        AdManager.remoteConfig = AdsConfigFetcher.getInstance();
        // After the config fetch, either run the ad chain or go straight to the next screen
        AdManager.remoteConfig.fetchShowAds(success -> {

            if (success) {

                navigationRunnable = SplashActivity.this::loadAppOpenAd;
                handler.postDelayed(navigationRunnable, 2000);
            } else {

                navigationRunnable = SplashActivity.this::navigateToNextScreen;
                handler.postDelayed(navigationRunnable, 2000);
            }
        });
    }

    /**
     * Only the first caller gets past the guard; setting cancelled here also stops any ad step
     * still in flight. The language_selected_first_time flag, written by the language screen's
     * Done button and false when missing, sends returning users to HomeActivity and first runs to
     * MultiLanguageActivity.
     */
    private void navigateToNextScreen() {
        if (navigationStarted || cancelled) return;

        navigationStarted = true;
        cancelled = true;
        cancelNavigationTimeout();

        Class<?> nextActivity =
                PrefsManager.getInstance(this)
                        .getBoolean("language_selected_first_time", false)
                        ? HomeActivity.class
                        : MultiLanguageActivity.class;

        startActivity(new Intent(this, nextActivity));
        finish();
    }

    /**
     * First link of the chain: an empty appopen_ad id skips to the rewarded step without making a
     * request.
     */
    private void loadAppOpenAd() {
        if (cancelled || navigationStarted) return;
        String adUnitId = getString(R.string.appopen_ad);
        if (TextUtils.isEmpty(adUnitId)) {
            loadRewardedAd();
            return;
        }
        appOpenAdLoader = new AppOpenAdLoader(this);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull final AppOpenAd appOpenAd) {
                // A load that completes after navigation, after cancellation or while the activity
                // is finishing is dropped and never shown.
                if (cancelled || navigationStarted || isFinishing()) return;
                SplashActivity.this.appOpenAd = appOpenAd;

                showAppOpenAd(appOpenAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                if (cancelled || navigationStarted) return;

                loadRewardedAd();
            }
        });
        appOpenAdLoader.loadAd(adRequestConfiguration);
    }

    private void loadRewardedAd() {
        // Checks the flags again because this step is reached both directly and from callbacks
        // that may arrive after navigation has begun.
        if (cancelled || navigationStarted || isFinishing()) return;

        String adUnitId = getString(R.string.rewarded_ad);
        if (TextUtils.isEmpty(adUnitId)) {
            loadInterstitialAd();
            return;
        }

        // The callback taking an n_2 moves on to the interstitial step; the one receiving the ad
        // shows it, or, if the flow has already moved on, calls d(null) on it and drops it.
        r3.a_2.c(
                this,
                adUnitId,
                new g_2.a_2().k(),
                new r3.a_2.a_3() {
                    @Override
                    public void a(@NonNull n_2 error) {
                        if (cancelled || navigationStarted) return;
                        loadInterstitialAd();
                    }

                    @Override
                    public void b(@NonNull r3.a_2 ad) {
                        if (cancelled || navigationStarted || isFinishing()) {
                            ad.d(null);
                            return;
                        }
                        rewardedAd = ad;
                        showRewardedAd(ad);
                    }
                });
    }

    /**
     * Third link, built like the app-open step: an empty interstitial_ad id or a failed load falls
     * through to loadRewardedInterstitialAd.
     */
    private void loadInterstitialAd() {
        if (cancelled || navigationStarted || isFinishing()) return;

        String adUnitId = getString(R.string.interstitial_ad);
        if (TextUtils.isEmpty(adUnitId)) {
            loadRewardedInterstitialAd();
            return;
        }

        interstitialAdLoader = new InterstitialAdLoader(this);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                if (cancelled || navigationStarted || isFinishing()) return;

                SplashActivity.this.interstitialAd = interstitialAd;

                showInterstitialAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
                if (cancelled || navigationStarted) return;
                loadRewardedInterstitialAd();
            }
        });
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }

    /**
     * Last link: an empty r_interstitial_ad id or the n_2 callback ends the chain by navigating,
     * so missing ads still lead to the next screen.
     */
    private void loadRewardedInterstitialAd() {
        if (cancelled || navigationStarted || isFinishing()) return;

        String adUnitId = getString(R.string.r_interstitial_ad);
        if (TextUtils.isEmpty(adUnitId)) {
            navigateToNextScreen();
            return;
        }

        B3.a_2.c(
                this,
                adUnitId,
                new g_2.a_2().k(),
                new B3.b_2() {
                    @Override
                    public void a(@NonNull n_2 error) {
                        if (cancelled || navigationStarted) return;
                        navigateToNextScreen();
                    }

                    @Override
                    public void b(@NonNull B3.a_2 ad) {
                        if (cancelled || navigationStarted || isFinishing()) return;
                        rewardedInterstitialAd = ad;
                        showRewardedInterstitialAd(ad);
                    }
                });
    }

    /**
     * Both fields are null-checked, so calling this before any timeout is posted does nothing.
     */
    private void cancelNavigationTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Dismissal navigates; a show failure continues to the rewarded step unless cancelled, so a
     * broken app-open ad does not end the chain.
     */
    private void showAppOpenAd(@NonNull final AppOpenAd appOpenAd) {
        appOpenAd.setAdEventListener(new AppOpenAdEventListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToShow(@NonNull final AdError adError) {

                if (cancelled) return;
                loadRewardedAd();
            }

            @Override
            public void onAdDismissed() {
                navigateToNextScreen();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression(@Nullable final ImpressionData impressionData) {
            }
        });
        appOpenAd.show(this);
    }

    /**
     * Same shape as showAppOpenAd: dismissal navigates and a show failure falls back to the
     * rewarded interstitial step unless cancelled.
     */
    private void showInterstitialAd(@NonNull final InterstitialAd interstitialAd) {
        interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToShow(@NonNull final AdError adError) {
                if (cancelled) return;

                loadRewardedInterstitialAd();
            }

            @Override
            public void onAdDismissed() {
                navigateToNextScreen();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression(@Nullable final ImpressionData impressionData) {
            }
        });
        interstitialAd.show(this);
    }

    /**
     * Passes a p3.m_2 callback to d and then calls e with this activity; its c method continues to
     * the interstitial step unless cancelled, and its b method navigates.
     */
    private void showRewardedAd(
            r3.a_2 ad) {
        ad.d(
                new p3.m_2() {


                    @Override
                    public void e() {
                    }

                    @Override
                    public void c(p3.b_2 error) {
                        if (!cancelled) {
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void b() {
                        navigateToNextScreen();
                    }
                });
        ad.e(this);
    }

    /**
     * Both b and c navigate here, because no later step remains to fall back to.
     */
    private void showRewardedInterstitialAd(B3.a_2 ad) {
        ad.d(
                new p3.m_2() {
                    @Override
                    public void b() {
                        navigateToNextScreen();
                    }

                    @Override
                    public void e() {
                    }

                    @Override
                    public void c(p3.b_2 error) {
                        navigateToNextScreen();
                    }
                });
        ad.f(this);
    }

    /**
     * Schedules NotificationsWorker every 2 hours with no charging or network requirement, as
     * unique work named copier. REPLACE swaps any existing copier request for this new one on
     * every splash start, so the period starts over at each launch.
     */
    private void scheduleNotificationWork() {

        WorkManager manager = WorkManager.getInstance(this);

        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(
                NotificationsWorker.class,
                2,
                TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag("copier")
                .build();

        manager.enqueueUniquePeriodicWork("copier", androidx.work.ExistingPeriodicWorkPolicy.REPLACE, work);
    }

    @Override
    protected void onDestroy() {

        // Drops pending runnables and detaches every ad listener, so no delayed task or ad
        // callback reaches the destroyed activity. A config fetch that completes later finds the
        // activity cancelled.
        cancelled = true;
        cancelNavigationTimeout();

        if (handler != null && navigationRunnable != null) {
            handler.removeCallbacks(navigationRunnable);
        }

        if (appOpenAd != null) {
            appOpenAd.setAdEventListener(null);
            appOpenAd = null;
        }
        if (appOpenAdLoader != null) {
            appOpenAdLoader.setAdLoadListener(null);
            appOpenAdLoader = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null);
            interstitialAd = null;
        }
        if (interstitialAdLoader != null) {
            interstitialAdLoader.setAdLoadListener(null);
            interstitialAdLoader = null;
        }
        // The two ads without event-listener setters get d(null), the same call the rewarded load
        // callback makes on an ad it drops.
        if (rewardedAd != null) {
            rewardedAd.d(null);
            rewardedAd = null;
        }
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.d(null);
            rewardedInterstitialAd = null;
        }
        super.onDestroy();
    }

}
