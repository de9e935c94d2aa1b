/*
 * Lets the user pick an app language from a two-column grid and, on Done, stores the choice and
 * moves to HomeActivity. setupRecyclerView pairs the languages and language_codes arrays by index
 * into LanguageItem entries; the item-click callback only brightens the Done button, and the
 * chosen index is read from the adapter's static field. The Done handler checks for a selection,
 * logs the click, applies the locale through StatusUtils, saves code, index and a first-run flag
 * in PrefsManager, then starts HomeActivity and closes the task. The static progressBar lets
 * HomeActivity hide the spinner after it opens.
 */
package com.galrifen.status.saver.MyActivity;

import app.ads.AdManager;
import app.ads.PrefsManager;
import app.ads.StatusUtils;

import app.ui.LanguageListAdapter;

import app.model.LanguageItem;

import app.listeners.ItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.status.saver.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * First-run language picker. The choice lives in the static LanguageListAdapter.selectedPosition,
 * where -1 means none. Every exit path resets it so the next open starts with nothing selected.
 */
public class MultiLanguageActivity extends AppCompatActivity {
    public static MultiLanguageActivity instance;
    public static ProgressBar progressBar;
    public ImageView doneButton;
    private RecyclerView recyclerView;
    private ArrayList languages;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LanguageListAdapter adapter;
    private Resources resources;


    private void setupRecyclerView() {

        // Done starts dimmed to 0.2 alpha and goes to full opacity after any item click; this is
        // only a visual hint, and the Done handler still checks the selection itself.
        doneButton.setAlpha(.2f);
        // Two columns, laid out vertically and not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(instance, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        languages = new ArrayList();


        // Names and codes are matched by index, so both arrays must list languages in the same
        // order; if language_codes is shorter, reading its entry throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < resources.getStringArray(R.array.languages).length; i++) {
            LanguageItem languageItem = new LanguageItem();

            languageItem.setName(resources.getStringArray(R.array.languages)[i]);
            languageItem.setCode(resources.getStringArray(R.array.language_codes)[i]);

            languages.add(languageItem);
        }


        adapter = new LanguageListAdapter(instance, languages, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                doneButton.setAlpha(1.0f);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        }, R.layout.list_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Rebuilds the base context with the first locale of the incoming configuration and also
        // makes it the JVM default, so this screen's strings and formatting follow that locale.
        Configuration config = newBase.getResources().getConfiguration();
        Locale locale = config.getLocales().get(0);
        Locale.setDefault(locale);
        config.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(config));

    }

    /**
     * Besides clearing the selection and the static instance, back closes every activity below
     * this one in the task through finishAffinity, so the app exits rather than returning to an
     * earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LanguageListAdapter.selectedPosition = -1;
        instance = null;
        finish();
        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_language);

        instance = this;
        resources = this.getResources();
        AdManager.applyEdgeToEdgeInsets(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(instance);

        Bundle pageViewBundle = new Bundle();
        pageViewBundle.putString("PageView", "Languages Screen");

        mFirebaseAnalytics.logEvent("Details", pageViewBundle);

        FrameLayout nativeAdContainer = findViewById(R.id.adContainer);
        BannerAdView bannerContainer = findViewById(R.id.bannerAdView);
        AdManager.getInstance().loadNativeAd(this, nativeAdContainer, bannerContainer);

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.languageRecyclerView);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(v -> {

            // The tap is animated and the view briefly disabled through StatusUtils before any
            // check, which guards against repeated taps.
            StatusUtils.animateView(instance, v);
           StatusUtils.disableViewTemporarily(v);

            // With an empty list or no selection (-1), a toast asks for a choice and nothing is
            // saved or opened.
            if (languages.isEmpty() || LanguageListAdapter.selectedPosition == -1) {
                Toast.makeText(instance, instance.getResources().getString(R.string.please_select_language), Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);

            Bundle langBundle = new Bundle();
            langBundle.putString("Click", "Languages Screen Done Btn");

            mFirebaseAnalytics.logEvent("Button", langBundle);
            // The selected item is read twice from the static index, for example position 3
            // applies that item's code, stores it as selected_language and stores 3 as
            // selected_language_index.
            StatusUtils.wrapWithLocale(instance, ((LanguageItem) languages.get(LanguageListAdapter.selectedPosition)).getCode());
            PrefsManager.getInstance(instance).putString("selected_language", ((LanguageItem) languages.get(LanguageListAdapter.selectedPosition)).getCode());
            // SplashActivity reads this flag to send later launches straight to HomeActivity.
            PrefsManager.getInstance(instance).putBoolean("language_selected_first_time", true);
            PrefsManager.getInstance(instance).putInt("selected_language_index", LanguageListAdapter.selectedPosition);
            LanguageListAdapter.selectedPosition = -1;

            // finishAffinity then closes this screen and any below it in the task, so back from
            // HomeActivity does not come back here.
            startActivity(new Intent(instance, HomeActivity.class));
            finishAffinity();
            instance = null;
        });

        setupRecyclerView();
    }

}
