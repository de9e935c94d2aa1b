/*
 * Robolectric tests of HomeActivity, each built through home(), which sets it up and drains the
 * main looper. The first test checks the folders made on start and that the ChipNavigationBar and
 * ViewPager stay in step both ways. It also checks that back returns to the statuses page before
 * it opens the exit bottom sheet. The second test checks that a save folder chosen in PrefsManager
 * is made along with its parents.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The emulated external storage folder; every WhatsApp path below is relative to it.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        Device.start();
        // WhatsApp's media folder, as on a phone with WhatsApp (Robolectric's FileObserver throws
        // on a missing folder, where the device's stays silent).
        new File(storage, "WhatsApp/Media").mkdirs();
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void bottomBarPagesBackAndExitSheet() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        ChipNavigationBar bar = home.findViewById(R.id.bottom_navigation);
        // Starting home creates Pictures/<app_name>, and the .Statuses folder inside the
        // WhatsApp/Media that setUp made.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                home.getString(R.string.app_name)).isDirectory());
        assertTrue(new File(storage, "WhatsApp/Media/.Statuses").isDirectory());

        // Bar items are indexed by page number; visiting pages 1, 2, 0 makes each click move away
        // from the page before it, starting from 0.
        int[] items = {R.id.statuses, R.id.saved, R.id.settings};
        for (int page : new int[]{1, 2, 0}) {
            home.findViewById(items[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
        }

        // Back from another page (reached by the bar or by a swipe) returns to statuses.
        home.findViewById(R.id.settings).performClick();
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.statuses, bar.getSelectedItemId());
        // Changing the page directly, as a swipe would, also moves the bar's selection.
        pager.setCurrentItem(1);
        assertEquals(R.id.saved, bar.getSelectedItemId());
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // Back from another page shows no sheet; this check also passes if no dialog was ever
        // shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // Back on statuses: the exit sheet; no dismisses it, yes closes the task.
        home.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // no dismisses the sheet and leaves the activity running.
        sheet.findViewById(R.id.no).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A new back press shows a fresh sheet, whose yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void chosenSaveFolderIsCreatedWithItsParents() {
        File chosen = new File(storage, "Mine/Statuses");
        // The path is stored before launch; neither Mine nor Mine/Statuses exists, so the check
        // needs the parents made too.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication())
                .putString("storage_chooser_path", chosen.getPath());
        home();
        assertTrue(chosen.isDirectory());
    }
}
