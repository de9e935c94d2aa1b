/*
 * Shows a swipeable preview of status files. onCreate reads the file list, the current path, a
 * start position and an older-files flag from the launching intent, and hands them to
 * MediaPagerAdapter. It then opens the page whose entry equals the path. The title bar shows that
 * entry's file name and follows each newly selected page, and that page's fragment is asked to
 * resume its video. A banner ad and an analytics event are set up on create, and all Jzvd videos
 * are released on destroy.
 */
package com.galrifen.status.saver.MyActivity;

import base.BaseActivity;

import app.ads.AdManager;
import app.ads.MediaTypes;
import app.ads.StatusUtils;
import app.statuses.MediaViewerFragment;
import app.ui.MediaPagerAdapter;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.galrifen.status.saver.R;
import com.galrifen.status.saver.util.ViewPagerFixed;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

/**
 * this class used for preview status videos or images
 */
public class FullStatusActivity extends BaseActivity {
  private ImageView backButton ;
  private TextView titleView;
  /**
   * Starts as the POSITION extra and is replaced by a saved SELECTED_PAGE, while the page shown is
   * chosen from filePath instead.
   */
  private   int position;
  private   ViewPagerFixed     viewPager;
  private   PagerAdapter adapter;
  /**
   * Must be supplied by the intent as FILES_LIST: a null list fails on the adapter line, while an
   * empty list only skips the title.
   */
  private ArrayList<String> filesList;
  private FirebaseAnalytics analytics;
    /**
     * Read from IS_OLDER and only passed on to the adapter.
     */
    private boolean isOlder = false;
    private String filePath = "";


    @Override
    public void onBackPressed() {
        // Closes the screen at once, and onDestroy then releases the players.
        finish();
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_full_status );
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setDisplayHomeAsUpEnabled( true );
            actionBar.setTitle( R.string.app_name_large );
        }

      AdManager.applyEdgeToEdgeInsets(this);

        analytics = FirebaseAnalytics.getInstance( getApplicationContext() );
        Bundle bundle = new Bundle();
        bundle.putString( "PageView", "ShowMixMedia Screen" );
        analytics.logEvent( "Details", bundle );

        // Yandex Banner
        com.yandex.mobile.ads.banner.BannerAdView yandexBanner = findViewById(R.id.yandexBanner);
        android.view.ViewGroup adContainer = findViewById(R.id.native_ad_container);
        AdManager.loadYandexBanner(this, yandexBanner, adContainer);

        titleView = findViewById( R.id.HomeTitleText );
        viewPager = findViewById( R.id.ViewPager );
        backButton = findViewById(R.id.back_Button);

        titleView.setSelected( true );
        position = getIntent().getIntExtra( "POSITION", 0 );
        filePath = getIntent().getStringExtra("path");
        isOlder = getIntent().getBooleanExtra("IS_OLDER", false);
        filesList = getIntent().getStringArrayListExtra( "FILES_LIST");
        // The adapter gets the index of filePath in the list, for example 1 for path b in [a, b,
        // c], or -1 when the path is absent.
        adapter = new MediaPagerAdapter(getSupportFragmentManager(),this, filesList, filesList.indexOf( filePath), isOlder);
        viewPager.setAdapter( adapter );
        // This page is overridden further down, where the pager is moved to the index of filePath.
        viewPager.setCurrentItem( position );

        // Animates the tapped button, then closes the screen the same way the back key does.
        backButton.setOnClickListener(v -> {
            StatusUtils.animateView(this, v);
            onBackPressed();
        });

        // A saved position is read into position; the page and the title below follow path.
        if (savedInstanceState != null)
        {
            position = savedInstanceState.getInt( "SELECTED_PAGE" );
        }

        // Runs after the saved position is read, so the page set here follows filePath, not
        // position: for [a, b, c] and path c it is page 2.
        viewPager.setCurrentItem( filesList.indexOf( filePath ) );
        // Without scoped storage, entries are file paths and the file name is shown. With scoped
        // storage, entries are document paths (not URI strings) and the name after their last '/'
        // is shown. Any exception, such as an index outside the list, is logged.
        if (!filesList.isEmpty() && !MediaTypes.usesDocumentTree()) {

            try {
                // File.getName keeps the text after the last separator, so /x/Statuses/a.jpg shows
                // as a.jpg.
                titleView.setText( (new File( filesList.get( filesList.indexOf( filePath ) ) )).getName().trim() );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (!filesList.isEmpty()){
            try {
                titleView.setText(StatusUtils.getFileName( filesList.get(filesList.indexOf( filePath )) ).trim() );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Only page selection is handled, and the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged ( int state ) {

            }

            public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels ) {

            }

            // The title comes from the selected fragment's mediaPath, not from the list.
            // resumeVideo(true) is called for the newly selected page.
            public void onPageSelected ( int position ) {

                // instantiateItem is used to reach the fragment for this position, and the cast
                // requires each page from the adapter to be a MediaViewerFragment.
                MediaViewerFragment viewerFragment = (MediaViewerFragment)  adapter.instantiateItem(viewPager,position);
                viewerFragment.resumeVideo(true);

                // Chooses between File.getName and StatusUtils.getFileName by the same storage
                // test as onCreate.
                if (!filesList.isEmpty() && !MediaTypes.usesDocumentTree()) {


                    try {
                        titleView.setText( (new File( viewerFragment.mediaPath)).getName().trim() );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (!filesList.isEmpty()){
                    try {
                        titleView.setText(StatusUtils.getFileName( viewerFragment.mediaPath).trim() );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } );
    }

    @Override
    protected void onPause () {
        super.onPause();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Frees all Jzvd players once the activity is torn down.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onStart () {
        super.onStart();
    }
    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        // The toolbar up arrow is consumed here and closes the screen, while other items go to the
        // default handling.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onStop () {
        super.onStop();
    }
}
