/*
 * Builds a tabbed screen of status lists from a ViewPager2 and a TabLayout, with a hand-drawn
 * indicator view that slides beneath the tabs. onAttach stores the host activity, and onCreateView
 * binds the views and then calls setupTabs, which reads both, so that order is required. setupTabs
 * builds the tab titles, gives them to the adapter and the tab mediator, and sizes the indicator
 * once the pager has been laid out. It then moves the indicator as pages scroll and closes any
 * open action mode in the list fragments when a tab is selected. A visibility hint mirrors this
 * screen's visibility into a shared static flag.
 */
package app.statuses;

import app.ads.MediaTypes;

import app.ads.StatusUtils;

import app.ads.WhatsAppConstants;

import app.ui.StatusPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldStatusTabFragment extends Fragment {

    private StatusPagerAdapter adapter;
    private AppCompatActivity activity;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FirebaseAnalytics analytics;
    /**
     * Written by the posted runnable in setupTabs and read by onPageScrolled. It stays 0 until the
     * pager's first layout, so the indicator does not move before then.
     */
    private int indicatorWidth;
    private View indicator;

    /**
     * Gives the "Statues" folder under the app-specific external files directory when external
     * storage is mounted, or under the internal files directory otherwise. The folder is only
     * named here and is not created.
     */
    private static File getStatuesDirectory(Context context) {
        String root;

        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null).getAbsolutePath();
        } else {
            root = context.getFilesDir().getAbsolutePath();
        }
        root = root + File.separator + "Statues";
        return new File(root);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            WhatsAppConstants.statusPageVisible = true;
        } else {
            WhatsAppConstants.statusPageVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs activity, viewPager, tabLayout and indicator to be set first. The tab titles are in
     * page order, and both the adapter and the mediator index into the same list.
     */
    public void setupTabs() {
        final List<String> tabTitles = new ArrayList<>();
        tabTitles.add(activity.getString(R.string.new_statuses_v1));
        tabTitles.add(activity.getString(R.string.progress_statuses));

        // A third tab is added only when the folder holds at least one supported media file.
        if (hasStatuesFiles(getStatuesDirectory(activity).getAbsolutePath())) {
            tabTitles.add(activity.getString(R.string.private_statuses));
        } else {
            try {
                tabTitles.remove(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        adapter = new StatusPagerAdapter(OldStatusTabFragment.this, tabTitles);
        viewPager.setAdapter(adapter);

        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles.get(position));
            }
        }).attach();


        // Posted so the size is worked out after the pager has been measured, because getWidth
        // returns 0 before layout.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if(tabLayout.getTabCount() == 2) {
                    // Integer division comes first, then the dimension is subtracted; a 1080px pager
                    // gives 540 minus tab_width_biger with 2 tabs, or 360 minus tab_width with 3.
                    indicatorWidth = (int) (viewPager.getWidth() / tabLayout.getTabCount() - activity.getResources().getDimension(R.dimen.tab_width_biger));
                }else{
                    indicatorWidth = (int) (viewPager.getWidth() / tabLayout.getTabCount() - activity.getResources().getDimension(R.dimen.tab_width));
                }
                // The indicator must sit inside a FrameLayout, because its layout params are cast
                // to that type here and again on every scroll.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                params.width = indicatorWidth;
                indicator.setLayoutParams(params);
            }
        });

        //Indicator setup
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // Worked example: position 1 with positionOffset 0.5 and an indicatorWidth of 300
                // gives a margin of 450 px. For Arabic the right margin is set instead, so the
                // indicator moves in from the right edge.
                float offset = (position + positionOffset) * indicatorWidth;
                if (!StatusUtils.getCurrentLanguage(activity).equalsIgnoreCase("ar")) {
                    params.leftMargin = (int) offset;
                } else {
                    params.rightMargin = (int) offset;
                }
                indicator.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Selecting a tab finishes any action mode held in the static fields of the three list
        // fragments, so a selection made on one page does not stay open on another. A null field
        // means that fragment has no open action mode.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ActionMode selectedMode = StatusListFragment.selectedActionMode;
                if (selectedMode != null) {
                    selectedMode.finish();
                }
                ActionMode downloadedMode = DownloadedStatusFragment.actionMode;
                if (downloadedMode != null) {
                    downloadedMode.finish();
                }
                ActionMode oldMode = OldStatusListFragment.actionMode;
                if (oldMode != null) {
                    oldMode.finish();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns true at the first entry whose path does not end in ".nomedia" and that
     * MediaTypes.isSupportedMedia accepts. It returns false for a missing path, a path that is not
     * a directory, a listing that comes back null, or a folder with no such file.
     */
    public boolean hasStatuesFiles(String path) {
        File directory = new File(path);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.getAbsolutePath().endsWith(".nomedia") && MediaTypes.isSupportedMedia(file)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // activity is set only for an AppCompatActivity host, and the methods in this class use it
        // without checking for null.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_status_tab_fragment, container, false);

        // Initialize ViewPager2 and TabLayout
        viewPager = view.findViewById(R.id.wsViewPager);
        tabLayout = view.findViewById(R.id.tabs);
        indicator = view.findViewById(R.id.tabIndicator);

        // A limit of 5 is more than the three possible pages, so every page stays created
        // alongside the current one.
        viewPager.setOffscreenPageLimit(5);

        // Firebase
        analytics = FirebaseAnalytics.getInstance(activity);

        // Setup tabs
        setupTabs();

        // Logs a "Details" analytics event with a PageView parameter each time the view is
        // created.
        Bundle bundle = new Bundle();
        bundle.putString("PageView", "7 Days OldStatusTabFragment Screen");
        analytics.logEvent("Details", bundle);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops holding the activity once detached; onAttach sets it again
        // if the fragment is attached again.
        activity = null;
    }
}
