/*
 * Feeds a swipeable viewer with one MediaViewerFragment per path, putting the path, page index,
 * IS_OLDER and IS_CURRENT in each fragment's arguments. The adapter is every fragment's
 * ViewReadyListener, so any page reporting its view ready calls StatusUtils.showRatingDialog.
 */
package app.ui;

import app.ads.StatusUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.statuses.MediaViewerFragment;
import app.statuses.MediaViewerFragment.ViewReadyListener;

public class MediaPagerAdapter extends FragmentStatePagerAdapter implements ViewReadyListener {


    /**
     * Page opened first; set to -1 once its fragment is built, so at most one fragment ever gets
     * IS_CURRENT true.
     */
    int currentPosition;
    boolean isOlder;
    private ArrayList paths;
    private Activity activity;

    public MediaPagerAdapter(FragmentManager fm, Activity activity, ArrayList paths, int currentPosition, boolean isOlder) {
        super(fm);
        this.paths = paths;
        this.activity = activity;
        this.isOlder = isOlder;
        this.currentPosition = currentPosition;
    }

    @Override
    public void onReady(ViewGroup rootView) {
        StatusUtils.showRatingDialog(activity);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_POSITION", position);
        args.putString("path", (String) paths.get(position));
        // Example: opened at 4, the first build of page 4 gets IS_CURRENT true and any later
        // rebuild of page 4 gets false.
        if (currentPosition == position) {
            args.putBoolean("IS_CURRENT", true);
            currentPosition = -1;
        } else {
            args.putBoolean("IS_CURRENT", false);
        }

        args.putBoolean("IS_OLDER", isOlder);
        MediaViewerFragment fragment = new MediaViewerFragment();
        fragment.setListener(this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Parcelable saveState() {

        // Dropping the saved per-page fragment states makes restored pages rebuild from their
        // arguments rather than from stored state.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
