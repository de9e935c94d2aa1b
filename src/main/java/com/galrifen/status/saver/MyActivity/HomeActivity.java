/*
 * Hosts the app's main screen: a three-page ViewPager driven by a chip bottom bar, where back
 * returns to the first page before it offers an exit sheet. onCreate logs a page-view event, loads
 * a native ad into the layout's ad views and hides two statically held progress bars a second
 * later. It then wires the bar and the pager to each other and creates the save folder and a
 * .Statuses folder on external storage. The activity publishes itself in the static instance field
 * and writes shared state into WhatsAppConstants: statusPageVisible on each page change and
 * saveFolderPath at startup.
 */
package com.galrifen.status.saver.MyActivity;

import app.statuses.DownloadedStatusFragment;
import app.statuses.OldStatusListFragment;
import app.statuses.SettingsFragment;
import app.statuses.StatusListFragment;

import base.BaseActivity;

import app.ads.AdManager;
import app.ads.WhatsAppConstants;
import app.ads.PrefsManager;

import app.ui.MainPagerAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.status.saver.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;

public class HomeActivity extends BaseActivity {

    /**
     * Set in onCreate before anything reads it, because the pager adapter and the save-path code
     * below both take the activity through this field; nothing here clears it.
     */
    public static HomeActivity instance;
    private final String dateKey = "TODAY_DATE";
    private final String dateUpKey = "TODAY_DATE_UP";
    private ChipNavigationBar bottomNavigation;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ViewPager viewPager;
    private boolean isReady = true;
    private MenuItem selectedMenuItem;
    /**
     * Builds a bottom sheet from layout_bottom_exit with its own ad views: yes calls
     * finishAffinity, which closes this activity and the ones below it in the task, and no only
     * dismisses. If the activity is already finishing, the sheet is not shown and the task is
     * closed directly.
     */
    private void showExitDialog() {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.layout_bottom_exit, null);

        bottomSheetDialog.setContentView(customView);
        FrameLayout nativeAdContainer = customView.findViewById(R.id.adRL);
        BannerAdView bannerContainer = customView.findViewById(R.id.bannerAdView);
        // The sheet needs its own ad load because its ad views are new views inflated from the
        // sheet layout, separate from the ones filled in onCreate.
        AdManager.getInstance().loadNativeAd(this, nativeAdContainer, bannerContainer);
        TextView yes = customView.findViewById(R.id.yes);
        TextView no = customView.findViewById(R.id.no);

        // Set listeners
        yes.setOnClickListener(v -> finishAffinity());
        no.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // Display the bottom sheet if not finishing
        if (!isFinishing()) {
            bottomSheetDialog.show();
        } else {
            finishAffinity();
        }
    }

    /**
     * Appends the fixed media subpath ending in .Statuses to the external storage root and creates
     * only that last directory with mkdir, so it is created only if its parents already exist; the
     * mkdir result is ignored.
     */
    public void createStatusFolder() {

        String path;

        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "WhatsApp" + "/Media/.Statuses/";


        File destDir = new File(path);
        if (!destDir.isDirectory())
            destDir.mkdir();
    }

    @Override
    public void onBackPressed() {
        // Back on any page other than statuses calls J on the bar with the statuses id and moves
        // the pager to page 0; only when statuses is already selected does back open the exit
        // sheet.
        if (bottomNavigation.getSelectedItemId() != R.id.statuses) {
            bottomNavigation.J(R.id.statuses, true);
            viewPager.setCurrentItem(0);
        }
        else
        {
            showExitDialog();
        }

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        AdManager.applyEdgeToEdgeInsets(this);
        // Published before the adapter and the default-path code below read it.
        instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs a Details event with PageView set to Home Screen; the language screen logs the same
        // event name with its own value.
        Bundle homeBundle = new Bundle();
        homeBundle.putString("PageView", "Home Screen");

        mFirebaseAnalytics.logEvent("Details", homeBundle);

        FrameLayout nativeAdContainer = findViewById(R.id.adRL);
        BannerAdView bannerContainer = findViewById(R.id.bannerAdView);
        AdManager.getInstance().loadNativeAd(this, nativeAdContainer, bannerContainer);
        // One second after start, hides the progress bars that MultiLanguageActivity and
        // SettingsFragment keep in static fields, such as the one the language screen shows when
        // Done is pressed. Each is null-checked because the screen that sets it may never have
        // been created.
        new Handler().postDelayed(() -> {
            if (MultiLanguageActivity.progressBar != null) {
                MultiLanguageActivity.progressBar.setVisibility(View.GONE);
            }

            if (SettingsFragment.progressBar != null) {
                SettingsFragment.progressBar.setVisibility(View.GONE);
            }
        }, 1000);

        viewPager = findViewById(R.id.viewPager);
        // Keeps up to four pages on each side alive, more than the two neighbours any of the three
        // bar pages can have, so switching pages does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), instance);
        viewPager.setAdapter(adapter);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.J(R.id.statuses, true);

        bottomNavigation.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                // Maps the bar ids to pager positions 0, 1 and 2; any other id leaves the page
                // unchanged.
                switch (id) {
                    case R.id.statuses:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.saved:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.settings:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        // Fires on every page selection, whether it comes from a swipe or from the bar's
        // setCurrentItem calls above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Ends any action mode still open in the three list fragments, so a selection
                // started on one page does not stay active after leaving it.
                if (StatusListFragment.selectedActionMode != null)
                    StatusListFragment.selectedActionMode.finish();

                if (DownloadedStatusFragment.actionMode != null)
                    DownloadedStatusFragment.actionMode.finish();

                if (OldStatusListFragment.actionMode != null)
                    OldStatusListFragment.actionMode.finish();

                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                }
                // A swiped page selects its bar item, so back knows the page shown.
                bottomNavigation.J(position == 0 ? R.id.statuses : position == 1 ? R.id.saved : R.id.settings, true);
                // The shared static statusPageVisible is true only while position 0 is selected.
                if (position == 0) {
                    WhatsAppConstants.statusPageVisible = true;
                } else {
                    WhatsAppConstants.statusPageVisible = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Default save folder is the public Pictures directory plus the app name, for example
        // .../Pictures/<app_name>; a path stored under storage_chooser_path takes precedence over
        // it.
        String defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + instance.getResources().getString(R.string.app_name);

        WhatsAppConstants.saveFolderPath = PrefsManager.getInstance(instance).getString("storage_chooser_path", defaultPath);
        File destDir = new File(WhatsAppConstants.saveFolderPath);
        // mkdirs also creates missing parents; its result is ignored, so an existing folder is not
        // an error.
        destDir.mkdirs();
        createStatusFolder();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
