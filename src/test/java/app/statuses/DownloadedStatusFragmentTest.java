/*
 * Runs the saved-statuses page of HomeActivity end to end. Files are created in the public folders
 * with set modified times, the page is opened through its tab, and the list is read from the
 * adapter of its RecyclerView. The tests cover ordering and filtering, opening a preview,
 * selection through the static actionMode and sharing through FileProvider. They also cover
 * deleting, either through a media store request or, on Android P, through the app's own
 * confirmation. Permission answers are handed to onRequestPermissionsResult by hand, and the main
 * looper is idled so queued work finishes before each check.
 */
package app.statuses;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.WhatsAppConstants;
import app.ui.FileListAdapter;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.DeviceMediaStore;
import com.galrifen.status.saver.MyActivity.FullStatusVideoActivity;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.R;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadedStatusFragmentTest {
    private Application app;
    private HomeActivity home;
    private DownloadedStatusFragment fragment;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // As on a device, the public folders lie in the external storage, whose WhatsApp folder
        // the status page watches.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        // AsyncTask work runs directly on the calling thread, so lists load during the looper
        // idles below without any background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // actionMode is static, so a mode left open by one test would otherwise carry over into
        // the next; it is cleared before each test.
        DownloadedStatusFragment.actionMode = null;
        // Written with commit rather than apply, so the flag is stored before Home is built.
        app.getSharedPreferences("sp_save_video_status", 0).edit()
                .putBoolean("language_selected_first_time", true).commit();
    }

    @After
    public void tearDown() {
        // One test moves the device back to Android P with runAndroid. This puts the runner's own
        // API level back afterwards.
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    @Test
    public void listsSavedFoldersNewestFirstSharesAndDeletesThroughTheSystemRequest() throws Exception {
        // These three READ_MEDIA permissions are the ones the page asks for at this API level, as
        // answerPermissionDialog checks. Granting them up front means no permission dialog is
        // needed.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);
        // Modified times of 1000, 3000 and 2000 ms set the expected newest-first order: other,
        // then download, then saved.
        File saved = file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Saver/a.jpg", 1000);
        File other = file(Environment.getExternalStorageDirectory(), "Status Saver/b.mp4", 3000);
        File download = file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Status Saver/c.mp3", 2000);
        // notes.txt is the newest file at 4000 ms but is not media, and "folder" is a directory,
        // so neither may appear in the list.
        file(download.getParentFile(), "notes.txt", 4000);
        new File(saved.getParentFile(), "folder").mkdir();
        // The delete request later names download as audio id 3 and saved as image id 1, matching
        // their places in this call.
        DeviceMediaStore.start(saved, other, download);
        openSavedPage();
        assertEquals(Arrays.asList(other, download, saved), items());
        // Tapping a row outside selection opens the preview. An mp4 goes to
        // FullStatusVideoActivity with its path in FILE_PATH.
        item(0).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(FullStatusVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(other.getPath(), preview.getStringExtra("FILE_PATH"));

        // A real touch long press starts selection on row 0. The tap on row 2 that follows then
        // adds to it, giving two selected.
        holdAndLift(0);
        item(2).performClick();
        assertEquals("2 selected", DownloadedStatusFragment.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, itemView(2).findViewById(R.id.ic_selected).getVisibility());
        // Share sends every selected file as a FileProvider uri in list order, other before saved,
        // and then ends the action mode.
        DownloadedStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        String provider = "com.galrifen.status.saver.provider";
        assertEquals(Arrays.asList(FileProvider.getUriForFile(app, provider, other), FileProvider.getUriForFile(app, provider, saved)),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(null, DownloadedStatusFragment.actionMode);

        // Selects download (row 1) and saved (row 2) for deletion.
        longPress(1);
        item(2).performClick();
        DownloadedStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Deletion here goes through a system request. The media store uris of the two files are
        // recorded in list order, audio before image, and nothing is removed until allow is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Uri.parse("content://media/external/audio/media/3"),
                Uri.parse("content://media/external/images/media/1")), DeviceMediaStore.requested());
        // allow answers the request as the user would. Idling lets the page reload, leaving only
        // other and a success toast.
        DeviceMediaStore.allow(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(other), items());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenFolderThatCanBeWrittenStaysChosen() throws Exception {
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);
        File mine = file(Environment.getExternalStorageDirectory(), "Mine/m.jpg", 500);
        app.getSharedPreferences("sp_save_video_status", 0).edit()
                .putString("storage_chooser_path", mine.getParent()).commit();
        openSavedPage();
        assertEquals(Arrays.asList(mine), items());
        // A folder from storage_chooser_path that can be written is listed, and it also becomes
        // WhatsAppConstants.saveFolderPath.
        assertEquals(mine.getParent(), WhatsAppConstants.saveFolderPath);
    }

    @Test
    public void withoutPermissionAsksThenShowsTheEmptyPanel() throws Exception {
        openSavedPage();
        // Denying sends the user to the app's details screen in system settings. The empty panel
        // stays hidden because nothing was loaded.
        answerPermissionDialog(PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.emptyView).getVisibility());

        // Leaving for the statuses page and coming back asks again. This time the grant leads to a
        // load that finds no files, so the empty panel shows.
        home.findViewById(R.id.statuses).performClick();
        home.findViewById(R.id.saved).performClick();
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);
        answerPermissionDialog(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }

    /** Allow on the app's dialog, then the system's answer to the media permissions request. */
    private void answerPermissionDialog(int answer) {
        // The app shows its own explanation dialog before the system request. Its text is checked
        // so that the right dialog is the one accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_storage_description),
                ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString());
        dialog.findViewById(R.id.accept_dialog_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO),
                Arrays.asList(request.requestedPermissions));
        // Robolectric records the request but never answers it, so the result is handed to Home by
        // hand with the same code and permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{answer, answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = Device.OlderInsets.class)
    public void olderAndroidDeletesTheChosenFolderFilesAfterItsOwnConfirmation() throws Exception {
        // runAndroid(P) puts the device on Android 9, where the page uses the legacy read and
        // write permissions and its own confirmation dialog.
        Device.runAndroid(Build.VERSION_CODES.P);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File chosen = file(Environment.getExternalStorageDirectory(), "Mine/a.jpg", 1000);
        app.getSharedPreferences("sp_save_video_status", 0).edit()
                .putString("storage_chooser_path", chosen.getParent()).commit();
        openSavedPage();
        assertEquals(Arrays.asList(chosen), items());

        longPress(0);
        DownloadedStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Rejecting the confirmation leaves the file and keeps the action mode open, so delete can
        // be chosen again for the same selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_dialog_button).performClick();
        assertTrue(chosen.exists());
        DownloadedStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_dialog_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After accepting, the file is gone from disk, the list is empty and the empty panel
        // shows.
        assertFalse(chosen.exists());
        assertEquals(0, items().size());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * Builds a fresh Home on each call, switches to the saved page and idles until its fragment is
     * attached. It then keeps the DownloadedStatusFragment found among the activity's fragments.
     */
    private void openSavedPage() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.saved).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadedStatusFragment) {
                fragment = (DownloadedStatusFragment) f;
            }
        }
    }

    private List<?> items() {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        return ((FileListAdapter) list.getAdapter()).items;
    }

    /**
     * Idling first lets any pending layout bind the row. findViewHolderForAdapterPosition returns
     * null for a row that is not laid out, and that null would throw here.
     */
    private View itemView(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View item(int position) {
        return itemView(position).findViewById(R.id.thumbnail);
    }

    /**
     * performLongClick calls the long-click listener directly, with no touch events and no timing.
     */
    private void longPress(int position) {
        item(position).performLongClick();
    }

    /** A long press as a finger makes it: down, held past the long-press time, then lifted. */
    private void holdAndLift(int position) {
        // A tap leaves its view disabled for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = item(position);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper clock moves past the long-press timeout while the finger is down, so the
        // pending long-press check fires before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates an empty file, making any missing parent folders, and stamps it with the given
     * modified time in ms since the epoch. That time fixes the file's place in a newest-first
     * list.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }
}
