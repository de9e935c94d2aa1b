/*
 * Builds the three tabs of a status screen: pages 0 and 1 are both StatusListFragment with the
 * same TITLE argument and INDEX 0 or 1, and page 2 is an OldStatusTabFragment with no arguments.
 * Each call to getItem creates a new fragment.
 */
package app.ui;

import app.statuses.OldStatusTabFragment;
import app.statuses.StatusListFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StatusTabsAdapter extends FragmentStatePagerAdapter {
    private List tabFragments;
    private FragmentManager fragmentManager;
    private String title;

    public StatusTabsAdapter(FragmentManager fm, List fragments, String title) {
        super(fm);
        this.fragmentManager = fm;
        tabFragments = fragments;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions outside 0 to 2, which a getCount of 3 keeps the pager from
        // requesting.
        Fragment myFragment = null;
        if (position == 0) {
            Bundle args = new Bundle();
            args.putString("TITLE", title);
            // INDEX is the only argument that differs between the first two pages.
            args.putInt("INDEX", 0);
            myFragment = new StatusListFragment();
            myFragment.setArguments(args);
        } else if (position == 1) {
            Bundle args = new Bundle();
            args.putString("TITLE", title);
            args.putInt("INDEX", 1);
            myFragment = new StatusListFragment();
            myFragment.setArguments(args);
        } else if (position == 2) {
            myFragment = new OldStatusTabFragment();
        }

        return myFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * These labels must stay in the same order as the pages built in getItem.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Image";
        } else if (position == 1) {
            return "Video";
        } else if (position == 2) {
            return "7 Days";
        }
        // Reached only past the third tab, a position getCount rules out.
        return null;
    }


}
