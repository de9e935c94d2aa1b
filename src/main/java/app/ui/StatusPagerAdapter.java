/*
 * Supplies a ViewPager2 with exactly two pages, each a new OldStatusListFragment that receives its
 * page index in its arguments.
 */
package app.ui;

import app.statuses.OldStatusListFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class StatusPagerAdapter extends FragmentStateAdapter{
    private List items;


    public StatusPagerAdapter(Fragment fragment, List items) {
        super(fragment);
        this.items = items;
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // The index goes in the arguments because recreated fragments get their arguments back but
        // not their field values.
        bundle.putInt("INDEX", position);
            Fragment fragment = new OldStatusListFragment();
            fragment.setArguments(bundle);
            return fragment;

    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
