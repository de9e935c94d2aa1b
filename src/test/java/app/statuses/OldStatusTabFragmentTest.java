/*
 * Runs NotificationsWorker through WorkManager, which copies live statuses into the app's
 * "Statues" folder and drops copies older than seven days. The test then opens the old-statuses
 * tab of Home and checks its image and video lists, which are grouped under day headers. The same
 * list then shares, saves and deletes through the action mode of OldStatusListFragment. The work
 * and file I/O finish off the main thread, so idleUntil polls a condition while idling the looper
 * instead of idling once.
 */
package app.statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ads.PrefsManager;
import app.ads.WhatsAppConstants;
import app.ui.DateGroupedAdapter;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.services.NotificationsWorker;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldStatusTabFragmentTest {
    /**
     * One day in milliseconds. The ages below are whole multiples of it, so each copy falls under
     * its own day header.
     */
    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /**
     * Writes the file's own name as its content, so a copy can be checked by its length. The
     * modified time is set to the given age in ms before now.
     */
    static File make(File dir, String name, long age) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /**
     * Polls up to 100 times with a 100 ms sleep, about ten seconds in all, idling the main looper
     * each round. It never fails by itself, so a timeout shows up in the assertions that follow. A
     * last idle runs the work queued by the final round.
     */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the given type. get() throws if there is none, which fails the
     * test at that point.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        return fragments.stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * The entries mix day header strings and File objects, in display order.
     */
    private List<?> entries(RecyclerView list) {
        return ((DateGroupedAdapter) list.getAdapter()).entries;
    }

    /** Long-presses the first status of the list, then taps the action mode's item. */
    private void selectFirstAnd(RecyclerView list, int action) {
        // Position 1 is the first status, because position 0 is its day header. The title "1" is
        // the selection count.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_view).performLongClick();
        assertEquals("1", OldStatusListFragment.actionMode.getTitle());
        home.getWindow().getDecorView().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copierKeepsSevenDaysThatTheTabListsByDay() throws Exception {
        PrefsManager.getInstance(app).putBoolean("language_selected_first_time", true);
        PrefsManager.getInstance(app).putString("SELECTED_WP", WhatsAppConstants.whatsappLabel);
        File statuses = new File(Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        File copies = new File(app.getExternalFilesDir(null), "Statues");
        // live.jpg has age 0 and stays in the status folder. day10.jpg is past seven days, so the
        // worker must remove it.
        make(statuses, "live.jpg", 0);
        File day1 = make(copies, "day1.jpg", DAY);
        File day3 = make(copies, "day3.jpg", 3 * DAY);
        File day2 = make(copies, "day2.mp4", 2 * DAY);
        File expired = make(copies, "day10.jpg", 10 * DAY);
        // The grant the document-tree picker gave for the .Statuses folder.
        app.getContentResolver().takePersistableUriPermission(Uri.parse("content://com.android.externalstorage"
                + ".documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        OneTimeWorkRequest work = OneTimeWorkRequest.from(NotificationsWorker.class);
        WorkManager.getInstance(app).enqueue(work);
        // Waits until both the expired copy is gone and the work has reached a finished state.
        idleUntil(() -> !expired.exists() && state(work).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(work));
        // The worker copied live.jpg in and removed only the ten-day-old copy.
        assertEquals(new HashSet<>(Arrays.asList("live.jpg", "day1.jpg", "day3.jpg", "day2.mp4")),
                new HashSet<>(Arrays.asList(copies.list())));
        // The copy has the same length as its source: 8 bytes, the length of "live.jpg", which
        // make wrote as the content.
        assertEquals("live.jpg".length(), new File(copies, "live.jpg").length());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        Fragment page0 = find(home.getSupportFragmentManager().getFragments(), StatusesFragment.class);
        // Tab 2 selects page 2 of the statuses page's own ViewPager.
        assertEquals(2, ((ViewPager) page0.getView().findViewById(R.id.viewPager)).getCurrentItem());
        Fragment tab = find(page0.getChildFragmentManager().getFragments(), OldStatusTabFragment.class);
        // Each list page's INDEX argument gives its slot, 0 for images and 1 for videos. The wait
        // ends only once both slots hold a list with an adapter.
        List<RecyclerView> lists = new ArrayList<>(Arrays.asList(null, null));
        idleUntil(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                lists.set(page.getArguments().getInt("INDEX"), page.getView().findViewById(R.id.recyclerView));
            }
            return lists.stream().allMatch(list -> list != null && list.getAdapter() != null);
        });
        RecyclerView images = lists.get(0);
        // Newest first under day headers; live.jpg is still in the app's status folder, so left out.
        assertEquals(Arrays.asList("1 days ago", day1, "3 days ago", day3), entries(images));
        // The video list has its own header for the two-day-old mp4.
        assertEquals(Arrays.asList("2 days ago", day2), entries(lists.get(1)));

        selectFirstAnd(images, R.id.shareSelected);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The shared uri points at the copy in the app's Statues folder, and sharing closes the
        // action mode.
        assertTrue(streams.get(0).getPath().endsWith("/Statues/day1.jpg"));
        assertNull(OldStatusListFragment.actionMode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // Saving runs with the media permissions granted just above. The copy appears in
        // saveFolderPath with its source's length once the saved toast has shown.
        selectFirstAnd(images, R.id.downloadSelected);
        File saved = new File(WhatsAppConstants.saveFolderPath, "day1.jpg");
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.files_saved)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.files_saved)));
        assertEquals(day1.length(), saved.length());

        selectFirstAnd(images, R.id.deleteSelected);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        // Removing day1 also removes its header, which leaves two entries.
        idleUntil(() -> entries(images).size() == 2);
        assertFalse(day1.exists());
        assertEquals(Arrays.asList("3 days ago", day3), entries(images));

        selectFirstAnd(images, R.id.deleteSelected);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        // Deleting the last status leaves no headers at all.
        idleUntil(() -> entries(images).isEmpty());
        assertFalse(day3.exists());
        assertEquals(Arrays.asList(), entries(images));
    }

    /**
     * Blocks on the work's info future. Checked exceptions become AssertionError, so the lambdas
     * passed to idleUntil can call it.
     */
    private WorkInfo.State state(OneTimeWorkRequest work) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
