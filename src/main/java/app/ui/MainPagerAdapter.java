/*
 * Supplies the main screen's three tabs, statuses, saved and settings, building each page's
 * fragment in getItem and taking its title from string resources. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged call removes the current pages and builds them again.
 */
package app.ui;

import app.R;
import app.statuses.DownloadedStatusFragment;
import app.statuses.SettingsFragment;
import app.statuses.StatusesFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {


    private AppCompatActivity activity;
    private final List fragments = new ArrayList();


    public MainPagerAdapter(FragmentManager fm, AppCompatActivity activity) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it holds no fragment for the page, so each case returns a
        // new instance.
        switch (position) {
            case 0:
                return new StatusesFragment();
            case 1:
                return new DownloadedStatusFragment();
            case 2:
                return new SettingsFragment();
        }
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return activity.getString(R.string.tab_statuses);
        } else if (position == 1) {
            return activity.getString(R.string.tab_saved);
        } else {
            return activity.getString(R.string.tab_settings);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
