/*
 * Shows a two-step save guide as swipeable pages with a tab indicator beneath a native ad, and
 * asks AdManager to load an interstitial. onCreate builds HowToStep entries from a drawable, a
 * title and a description in resources, hands them to PreviewPagerAdapter and binds the TabLayout
 * to the pager. The toolbar's home item closes the screen.
 */
package com.galrifen.status.saver.MyActivity;

import base.BaseActivity;

import app.ads.AdManager;

import app.ui.PreviewPagerAdapter;

import app.model.HowToStep;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.status.saver.R;
import com.google.android.material.tabs.TabLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.ArrayList;

public class HowToSaveStatusActivity extends BaseActivity {

    /**
     * Refers to this same activity and is used here only to read string resources.
     */
    private HowToSaveStatusActivity hostActivity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PreviewPagerAdapter pagerAdapter;
    private ArrayList pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_save_status);
        hostActivity = this;
        AdManager.applyEdgeToEdgeInsets(this);

        FrameLayout nativeAdContainer = findViewById(R.id.adRL);
        BannerAdView bannerContainer = findViewById(R.id.bannerAdView);
        AdManager.getInstance().loadNativeAd(this, nativeAdContainer, bannerContainer);
        AdManager.loadInterstitial(this);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // The order of the add calls is the page order: step 1 becomes page 0, where the pager
        // starts.
        pages = new ArrayList();

        pages.add(new HowToStep(ResourcesCompat.getDrawable(getResources(), R.drawable.how_to_save_step_1, null), hostActivity.getResources().getString(R.string.step_1), hostActivity.getResources().getString(R.string.step_1_desc)));
        pages.add(new HowToStep(ResourcesCompat.getDrawable(getResources(), R.drawable.how_to_save_step_2, null), hostActivity.getResources().getString(R.string.step_2), hostActivity.getResources().getString(R.string.step_2_desc)));

        pagerAdapter = new PreviewPagerAdapter(this, pages);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Passing true makes the tabs refresh when the adapter's data set changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home item is handled, by finishing; every other item goes to the
        // default handling.
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
