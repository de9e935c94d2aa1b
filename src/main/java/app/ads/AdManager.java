/*
 * Loads and shows ads from the Google Mobile Ads and Yandex Mobile Ads libraries.
 * loadInterstitial, loadYandexBanner and loadNativeAd first wait for the showAds flag from
 * AdsConfigFetcher and do nothing when it is false. Full-screen formats form a chain: a Yandex
 * interstitial, then loadRewardedInterstitial, loadRewardedAd and loadAppOpenAd. Each of these is
 * started from the previous step's a callback or, for the Yandex step, from onAdFailedToLoad. Ad
 * slots chain the same way: loadNativeAd falls back to loadYandexBanner, which falls back to
 * loadBanner. Loaded ads, the interstitial loader and the loading dialog sit in static fields
 * shared by every caller.
 */
package app.ads;

import J3.c_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import p3.d_2;
import p3.f_2;
import p3.g_2;
import p3.h_2;
import p3.j_2;
import p3.l_2;
import p3.m_2;
import p3.n_2;
import p3.q_2;
import p3.y_2;

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored", "unused"})
public class AdManager {
    // Each gated method reassigns this to the config singleton before calling fetchShowAds, so
    // once it is set it holds the same instance.
    public static AdsConfigFetcher remoteConfig;
    // This is the native ad now placed in a container. loadNativeAd calls a() on the old value
    // before storing a new one. It is an instance field, so callers share it only by going through
    // getInstance.
    public NativeAd nativeAd;
    // These static ad fields are set when a step reaches its ready handler and set back to null by
    // that step's later callbacks. Null means the ad is either not loaded yet or already cleared.
    static InterstitialAd interstitialAd;
    static c_2 rewardedAd;
    static B3.a_2 rewardedInterstitialAd;
    static K3.a_2 appOpenAd;
    private static AdManager instance;
    // Kept so releaseInterstitialAds can detach its load listener. Every loadInterstitial pass
    // builds a new loader and replaces this reference.
    private static InterstitialAdLoader interstitialLoader;
    // Holds only the most recent dialog: showLoadingDialog overwrites it on each call, and
    // dismissLoadingDialog acts on whatever it holds.
    static LoadingDialog loadingDialog;

    // The dialog is cancelable, so the user can back out while the chain is still trying. Only
    // loadInterstitial opens it; it is closed by the ready handlers and by the failure path of
    // loadAppOpenAd.
    static void showLoadingDialog(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("Ad Loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    // Places a Google banner sized to the window width (see getBannerAdSize) as the only child of
    // viewGroup. The listener hides viewGroup when its e callback fires and shows it on i.
    // loadYandexBanner uses this method as its fallback.
    static void loadBanner(Activity activity, ViewGroup viewGroup) {
        MobileAds.a(activity);

        l_2 adView = new j_2(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));
        adView.setAdSize(getBannerAdSize(activity));


        // Clearing first means a repeat call replaces the banner instead of stacking a second one.
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
        adView.b(new g_2.a_2().k());

        adView.setAdListener(new d_2() {
            @Override
            public void e(@NonNull n_2 loadAdError) {
                super.e(loadAdError);
                viewGroup.setVisibility(View.GONE);
            }

            @Override
            public void i() {
                super.i();
                viewGroup.setVisibility(View.VISIBLE);
            }
        });

    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    static void dismissLoadingDialog() {
        // loadingDialog stays null until showLoadingDialog has run, and only loadInterstitial
        // triggers that. The other loaders can be called directly and still reach this method.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // Second step of the full-screen chain, and not gated on showAds. On the a callback it clears
    // rewardedInterstitialAd and moves on to loadRewardedAd; on b it casts the object and passes
    // it to onAdReady. Exceptions thrown while the request is being started are printed and
    // swallowed.
    public static void loadRewardedInterstitial(Activity activity) {
        try {
            initAds(activity);
            g_2 adRequest = new g_2.a_2().k();
            B3.a_2.c(activity, activity.getString(R.string.rewarded_interstitial_ad), adRequest, new B3.b_2() {
                @Override
                public void a(@NonNull n_2 loadAdError) {
                    rewardedInterstitialAd = null;
                    loadRewardedAd(activity);
                }

                @Override
                public void b(Object ad) {
                    onAdReady((B3.a_2) ad);
                }

                // Closes the dialog first, stores the ad and calls f(activity) on it. It then
                // registers an m_2 whose b() clears the field and closes the dialog again, which
                // is harmless if the dialog is already gone.
                public void onAdReady(@NonNull B3.a_2 ad) {
                    dismissLoadingDialog();
                    rewardedInterstitialAd = ad;
                    ad.f(activity);
                    rewardedInterstitialAd.d(new m_2() {
                        @Override
                        public void b() {
                            super.b();
                            rewardedInterstitialAd = null;
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Entry point of the full-screen chain, and the order of steps matters. The flag is fetched
    // asynchronously, then the dialog goes up and the Yandex SDK is initialized. Only inside the
    // init callback is the loader created and the request made, and onAdLoaded shows the ad
    // straight away. With showAds false nothing happens and no dialog appears.
    public static void loadInterstitial(Activity activity) {
        // The try covers only the synchronous call to fetchShowAds. Anything thrown later inside
        // the callbacks runs on another call stack and is not caught here.
        try {

            remoteConfig = AdsConfigFetcher.getInstance();
            remoteConfig.fetchShowAds(showAds -> {
                if (showAds) {
                    showLoadingDialog(activity);
                    com.yandex.mobile.ads.common.MobileAds.initialize(activity, () -> {
                        // Built inside the init callback, so loading starts only after
                        // initialization reports completion.
                        interstitialLoader = new InterstitialAdLoader(activity);
                        interstitialLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                            public void onAdFailedToLoad(com.yandex.mobile.ads.common.AdRequestError adRequestError) {
                                interstitialAd = null;
                                // Failure hands control to the next step, and the dialog stays up
                                // until some later step dismisses it.
                                loadRewardedInterstitial(activity);
                            }

                            public void onAdLoaded(InterstitialAd interstitialAdObj) {
                                dismissLoadingDialog();
                                interstitialAd = interstitialAdObj;
                                interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                                    @Override
                                    public void onAdDismissed() {
                                        // Detaches the listeners and drops both the ad and the
                                        // loader, so the next loadInterstitial starts from a new
                                        // loader.
                                        resetInterstitial();
                                        dismissLoadingDialog();
                                    }

                                    // A failure to show also resets, but it leaves the dialog
                                    // alone because onAdLoaded already dismissed it before calling
                                    // show.
                                    public void onAdFailedToShow(com.yandex.mobile.ads.common.AdError adError) {
                                        resetInterstitial();
                                    }

                                    public void onAdImpression(ImpressionData impressionData) {
                                    }

                                    public void onAdShown() {
                                    }

                                    @Override
                                    public void onAdClicked() {

                                    }
                                });
                                interstitialAd.show(activity);
                            }
                        });
                        interstitialLoader.loadAd(new AdRequestConfiguration.Builder(activity.getString(R.string.admob_interstitial_ad)).build());
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Last step of the chain, and the only one whose a callback ends it: the field is cleared and
    // the dialog closed, with no further fallback.
    public static void loadAppOpenAd(Activity activity) {
        try {
            initAds(activity);
            g_2 adRequest = new g_2.a_2().k();
            K3.a_2.c(activity, activity.getString(R.string.app_open_ad), adRequest, new K3.b_2() {
                @Override
                public void a(@NonNull n_2 loadAdError) {
                    appOpenAd = null;
                    dismissLoadingDialog();
                }

                @Override
                public void b(Object ad) {
                    onAdReady((K3.a_2) ad);
                }

                public void onAdReady(@NonNull K3.a_2 ad) {
                    dismissLoadingDialog();
                    appOpenAd = ad;
                    // The q_2 passed to d(...) is the only listener attached here. Its a callback
                    // clears appOpenAd and closes the dialog.
                    ad.d(activity, new q_2() {
                        @Override
                        public void a(@NonNull J3.b_2 adError) {
                            appOpenAd = null;
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Third step of the chain. On the a callback it clears rewardedAd and moves on to
    // loadAppOpenAd. On b it hands the cast object to onAdReady, which closes the dialog, stores
    // the ad and calls d(activity, ...) with a q_2 whose a callback clears the field again.
    public static void loadRewardedAd(Activity activity) {
        try {
            initAds(activity);
            g_2 adRequest = new g_2.a_2().k();
            c_2.c(activity, activity.getString(R.string.rewarded_ad), adRequest, new J3.d_2() {
                @Override
                public void a(@NonNull n_2 loadAdError) {
                    rewardedAd = null;
                    loadAppOpenAd(activity);
                }

                @Override
                public void b(Object rewarded) {
                    onAdReady((c_2) rewarded);
                }

                public void onAdReady(@NonNull c_2 rewarded) {
                    dismissLoadingDialog();
                    rewardedAd = rewarded;
                    rewarded.d(activity, new q_2() {
                        @Override
                        public void a(@NonNull J3.b_2 adError) {
                            dismissLoadingDialog();
                            rewardedAd = null;
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills a banner view supplied by the caller when showAds is true. The banner is configured
    // and its load requested right after initialize is called, without waiting for the init
    // callback. On onAdFailedToLoad it falls back to loadBanner in viewGroup. Leaving the app
    // through the banner destroys it, and nothing here reloads it on return.
    public static void loadYandexBanner(Activity activity, BannerAdView bannerAdView, ViewGroup viewGroup) {
        try {
            remoteConfig = AdsConfigFetcher.getInstance();
            remoteConfig.fetchShowAds(showAds -> {
                if (showAds) {
                    com.yandex.mobile.ads.common.MobileAds.initialize(activity, () -> {
                        android.util.Log.d("YandexBanner", "Yandex SDK initialized");
                    });

                    bannerAdView.setAdUnitId(activity.getString(R.string.yandex_banner));
                    // The sticky width comes in dp from getBannerWidthDp: for example, a
                    // 1080-pixel window at density 2.75 gives 392.
                    bannerAdView.setAdSize(BannerAdSize.stickySize(activity, getBannerWidthDp(activity)));
                    bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
                        @Override
                        public void onAdLoaded() {
                            android.util.Log.d("YandexBanner", "Banner ad loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(AdRequestError error) {
                            android.util.Log.d("YandexBanner", "Banner failed to load: " + error.getDescription());
                            // When this is reached from loadNativeAd, viewGroup is the native ad
                            // container, so the Google banner replaces whatever that container
                            // held.
                            AdManager.loadBanner(activity, viewGroup);
                        }

                        @Override
                        public void onAdClicked() {
                            android.util.Log.d("YandexBanner", "Banner clicked");
                        }

                        @Override
                        public void onLeftApplication() {
                            android.util.Log.d("YandexBanner", "Left application");
                            destroyBanner(bannerAdView);
                        }

                        @Override
                        public void onReturnedToApplication() {
                            android.util.Log.d("YandexBanner", "Returned to application");
                        }

                        @Override
                        public void onImpression(ImpressionData impressionData) {
                            android.util.Log.d("YandexBanner", "Impression: " + (impressionData != null ? impressionData.getRawData() : "null"));
                        }
                    });

                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAdView.loadAd(adRequest);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void resetInterstitial() {
        releaseInterstitialAds();
    }

    // Listeners are detached before the references are dropped. Each part is null-checked, so a
    // repeated call does nothing.
    private static void releaseInterstitialAds() {
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null);
            interstitialAd = null;
        }

        if (interstitialLoader != null) {
            interstitialLoader.setAdLoadListener(null);
            interstitialLoader = null;
        }
    }

    // Accepts a null view and returns at once. Any exception thrown by destroy is printed and
    // swallowed.
    public static void destroyBanner(BannerAdView bannerAdView) {
        if (bannerAdView == null) return;
        try {
            bannerAdView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lets the window draw behind the system bars. On each inset pass it pads top_bar by the left,
    // right and bottom system-bar insets, with top padding 0, and sets the height of the
    // linearLayout view to the top inset. With a 63-pixel status bar and a 126-pixel navigation
    // bar, top_bar gets bottom padding 126 and linearLayout becomes 63 pixels tall. Both ids must
    // exist in the activity's layout, because bottomContainer is dereferenced inside the listener.
    public static void applyEdgeToEdgeInsets(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);

        View topBar = activity.findViewById(R.id.top_bar);
        View bottomContainer = activity.findViewById(R.id.linearLayout);

        ViewCompat.setOnApplyWindowInsetsListener(topBar, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

            ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
            layoutParams.height = systemBars.top;
            bottomContainer.setLayoutParams(layoutParams);
            return insets;
        });
    }

    // Returns h_2.a(activity, width), where width is the window width in pixels divided by the
    // display density and truncated. For example, 1080 pixels at density 2.625 gives 411.43,
    // passed on as 411.
    public static h_2 getBannerAdSize(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int adWidth;
        // From API 30 the current window bounds are used, so a split-screen window yields its own
        // width. Older versions fall back to the full display width from DisplayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidth = bounds.width();
        } else {
            adWidth = deviceWidth;
        }
        float density = displayMetrics.density;
        // Pixels divided by density gives dp, so adWidthPixels holds a dp value, and the cast
        // below truncates it toward zero.
        float adWidthPixels = adWidth / density;
        return h_2.a(activity, (int) adWidthPixels);
    }

    // Runs the same width computation as getBannerAdSize and returns the result as a plain int in
    // dp, for the Yandex sticky banner.
    static int getBannerWidthDp(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        int adWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidth = bounds.width();
        } else {
            adWidth = deviceWidth;
        }
        float density = displayMetrics.density;
        float adWidthPixels = adWidth / density;
        return (int) adWidthPixels;
    }

    // Lazily creates the single instance without synchronization. nativeAd, populateNativeAdView
    // and loadNativeAd are the only instance members, so this is how callers share the current
    // native ad.
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Every Google-side load path calls MobileAds.a with the context first.
    public static void initAds(Context context) {
        MobileAds.a(context);
    }

    // Registers each asset view of the inflated layout with the NativeAdView, then fills the views
    // from the ad's accessors and hides a view whenever its accessor returns null. The layout must
    // contain every id with the matching widget type (TextView, Button, ImageView, RatingBar), or
    // the casts and calls below throw. The headline from e() is set without a null check. Hidden
    // assets use INVISIBLE, which keeps their space, except the icon.
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());


        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }


        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }


        // A missing icon uses GONE rather than INVISIBLE, so its space is released. When present,
        // the drawable comes from a() on the f() value.
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }


        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }


        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Called last, after every asset view above has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    // Gated on showAds. Builds a loader for the admob_native_ad unit. Its loaded callback swaps
    // the new ad into adContainer, and its d_2 e callback falls back to loadYandexBanner with the
    // same container.
    public void loadNativeAd(Activity activity, FrameLayout adContainer, BannerAdView bannerAdView) {

        remoteConfig = AdsConfigFetcher.getInstance();
        remoteConfig.fetchShowAds(showAds -> {
            if (showAds) {
                initAds(activity);
                f_2.a_2 builder = new f_2.a_2(activity, activity.getString(R.string.admob_native_ad));
                builder.b(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                        adContainer.setVisibility(View.VISIBLE);

                        // An activity that is finishing, destroyed or changing configuration must
                        // not receive the view. The new ad gets a() and is dropped without
                        // touching nativeAd.
                        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                            unifiedNativeAd.a();
                            return;
                        }
                        // The previous ad gets a() before its reference is replaced.
                        if (nativeAd != null) {
                            nativeAd.a();
                        }

                        nativeAd = unifiedNativeAd;
                        // Inflated with no parent, so the root's layout_ attributes are ignored
                        // and addView below applies the FrameLayout defaults.
                        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_ad_layout, null);
                        populateNativeAdView(unifiedNativeAd, adView);
                        // Clearing first leaves exactly one ad view in the container, replacing
                        // any earlier native ad or banner.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                });


                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(new y_2
                                .a_2()
                                .d(true)
                                .a()).build();

                builder.d(adOptions);

                f_2 adLoader = builder.c(new d_2() {
                    @Override
                    public void e(@NonNull n_2 loadAdError) {
                        // Hands the same container to the Yandex banner path, which may in turn
                        // fall back to loadBanner.
                        loadYandexBanner(activity, bannerAdView, adContainer);
                    }
                }).a();
                adLoader.a(new g_2.a_2().k());
            }
        });
    }

}
