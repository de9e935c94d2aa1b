/*
 * Robolectric tests that drive HomeActivity end to end. Each test writes status files under the
 * emulated external storage, builds the activity, lets its background work run through settle, and
 * then reads the status pages through their views and their StatusAdapter items. Two storage paths
 * are covered. At the default API level the MEDIA folder is read through a persisted document tree
 * grant. After a switch to Android P with storage permissions granted, the LEGACY folder is listed
 * as plain File objects. setUp clears static state on StatusesFragment and StatusListFragment, and
 * tearDown restores the API level, so nothing carries over from one test to the next.
 */
package app.statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;
import app.ui.StatusAdapter;
import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Jobs 4-6: the status folders, their image / video lists and the selected statuses. */
@RunWith(RobolectricTestRunner.class)
public class StatusesTest {
    /**
     * The external storage documents authority; with a "primary:" document id, tree URIs built
     * from it address folders on the primary volume.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Both paths are relative to the external storage directory. MEDIA is the folder reached
     * through a tree grant; LEGACY is the one the Android P tests read directly as files.
     */
    static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    static final String LEGACY = "WhatsApp/Media/.Statuses";

    /**
     * Grants and prefs are stored against the application rather than an activity, so they are
     * still there when openHome builds a fresh HomeActivity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // Static fields outlive a single test in the same runner. Clearing them stops a grant
        // dialog flag or an action mode left by an earlier test from changing this one.
        StatusesFragment.grantDialogShowing = false;
        StatusListFragment.selectedActionMode = null;
        // As after the first run: a language was picked.
        PrefsManager.getInstance(app).putBoolean("language_selected_first_time", true);
    }

    @After
    public void tearDown() {
        // Resets the device to the API level the runner was configured with, undoing the
        // runAndroid(P) calls made by the older-Android tests.
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    /**
     * Writes a file whose content is its own name, creating missing parent folders, and returns it
     * so tests can check later whether it still exists on disk.
     */
    static File put(String dir, String name, long time) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The time is set after the stream closes, because writing would otherwise move it to the
        // current time. The newest-first assertions depend on these values.
        file.setLastModified(time);
        return file;
    }

    /** Lets the background loads and copies finish and runs what they post. */
    static void settle() throws InterruptedException {
        // Twenty-five rounds of 40 ms give background threads about one second. Each round idles
        // the main looper, so callbacks they post run, and any work those callbacks start gets a
        // later round.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void openHome() throws Exception {
        // setup() takes the activity through create, start and resume. A second call in the same
        // test builds a new activity that starts from the remembered prefs and grants.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
    }

    private StatusesFragment statuses() {
        // Assumes StatusesFragment is the first fragment in the activity's manager.
        return (StatusesFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    /** The status list page of the given INDEX (0 images, 1 videos). */
    private StatusListFragment page(int index) {
        // The pages are children of StatusesFragment and are matched by their INDEX argument, not
        // by list position. The method returns null when no page with that index exists yet.
        for (Fragment f : statuses().getChildFragmentManager().getFragments()) {
            if (f instanceof StatusListFragment && f.getArguments().getInt("INDEX") == index) {
                return (StatusListFragment) f;
            }
        }
        return null;
    }

    private static View find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static RecyclerView grid(Fragment f) {
        return (RecyclerView) find(f, R.id.gv_downloads);
    }

    /** The names of the listed files or documents, in list order. */
    private static List<String> names(Fragment f) {
        List<String> names = new ArrayList<>();
        StatusAdapter adapter = (StatusAdapter) grid(f).getAdapter();
        for (Object item : adapter.items) {
            // Items are File objects for a direct listing and document Uris for a tree listing.
            // Either way the name is the text after the last slash, so a tree document path ending
            // in "/.Statuses/new.jpg" gives "new.jpg".
            String path = item instanceof File ? ((File) item).getPath() : ((Uri) item).getPath();
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        return names;
    }

    private static View row(Fragment f, int position) {
        // Returns a NullPointerException for a row that has not been laid out, so tests only touch
        // the first rows.
        return grid(f).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void menu(int id) {
        // selectedActionMode is set only while a selection is active. A flag of 0 runs the item as
        // a tap on it would.
        StatusListFragment.selectedActionMode.getMenu().performIdentifierAction(id, 0);
    }

    private static void takeGrant(Context context, String documentId) {
        // Records a persistable read grant on the tree, as though the user had granted it earlier,
        // so the next activity finds it among the persisted permissions.
        context.getContentResolver().takePersistableUriPermission(
                DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId), Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void folderDropdownRemembersPickAndBuildsTabs() throws Exception {
        // Each folder holds a file. The dropdown shows whatsappLabel first, and that label is both
        // stored under "SELECTED_WP" and used as the title of page 0.
        put(MEDIA, "a.jpg", 1000);
        put(LEGACY, "b.jpg", 1000);
        openHome();
        AutoCompleteTextView ddl = statuses().getView().findViewById(R.id.ddl_1);
        assertEquals(View.VISIBLE, statuses().getView().findViewById(R.id.ddl_01).getVisibility());
        assertEquals(WhatsAppConstants.whatsappLabel, ddl.getText().toString());
        assertEquals(WhatsAppConstants.whatsappLabel, PrefsManager.getInstance(app).getString("SELECTED_WP", null));
        assertEquals(3, ((TabLayout) statuses().getView().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(WhatsAppConstants.whatsappLabel, page(0).getArguments().getString("TITLE"));

        // The looper is idled after showDropDown so the list exists before an entry is
        // highlighted. performCompletion then takes the highlighted entry, index 1, as a tap
        // would.
        ddl.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ddl.setListSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ddl.performCompletion();
        settle();
        // The pick is stored twice, as index 1 under "selected" and as whatsAppLabel under
        // "SELECTED_WP". The page at INDEX 1 carries that title.
        assertEquals(1, PrefsManager.getInstance(app).getInt("selected", 0));
        assertEquals(WhatsAppConstants.whatsAppLabel, PrefsManager.getInstance(app).getString("SELECTED_WP", null));
        assertEquals(WhatsAppConstants.whatsAppLabel, page(1).getArguments().getString("TITLE"));

        // The next start opens the remembered folder.
        openHome();
        assertEquals(WhatsAppConstants.whatsAppLabel, ((AutoCompleteTextView) statuses().getView().findViewById(R.id.ddl_1)).getText().toString());
        assertEquals(WhatsAppConstants.whatsAppLabel, page(0).getArguments().getString("TITLE"));
    }

    @Test
    public void treeGrantFromChooserListsImagesNewestFirst() throws Exception {
        put(MEDIA, "old.jpg", 1000000);
        put(MEDIA, "new.jpg", 9000000);
        put(MEDIA, "mid.png", 5000000);
        // .nomedia has the newest time but must not appear in the list. The expected order is new
        // (9,000,000), mid (5,000,000), then old (1,000,000), and the .png counts as an image.
        put(MEDIA, ".nomedia", 9900000);
        openHome();
        // With no grant, opening the app shows the access dialog. Cancelling it leaves the
        // no-access panel on the images page.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tvCancelAccess).performClick();
        assertEquals(View.VISIBLE, find(page(0), R.id.noAccessLayout).getVisibility());

        find(page(0), R.id.tvGrantAccess).performClick();
        // peek leaves the intent in place so receiveResult can match the result to this request.
        Intent chooser = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, chooser.getAction());
        // The device's part: the user picks the folder and the chooser hands back its tree.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + MEDIA);
        // The result carries the persistable flag, which lets the activity persist the grant; the
        // next assertion checks that the exact tree was kept.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        settle();
        assertEquals(tree, home.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(List.of("new.jpg", "mid.png", "old.jpg"), names(page(0)));
        assertEquals(View.GONE, find(page(0), R.id.noAccessLayout).getVisibility());
        // No video in the folder: the video page shows its empty panel.
        assertEquals(View.VISIBLE, find(page(1), R.id.emptyLayout).getVisibility());
    }

    @Test
    public void grantMatchingAndTreeUriBuilders() throws Exception {
        // Leading and trailing slashes are the form the builders accept. buildTreeUri and
        // toSafTreeUri both give the tree of "primary:" plus the bare path, while
        // buildSafUriForPath keeps the slashes in its document id.
        String relative = "/" + MEDIA + "/";
        StatusListFragment fragment = new StatusListFragment();
        Uri tree = Uri.parse(fragment.buildTreeUri(relative));
        assertEquals(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:" + MEDIA), tree);
        assertEquals(tree.toString(), StatusUtils.toSafTreeUri(relative));
        assertEquals("primary:" + relative, DocumentsContract.getDocumentId(Uri.parse(fragment.buildSafUriForPath(relative))));

        // Grants of the whole volume, of the parent and of another folder do not cover the folder.
        takeGrant(app, "primary:");
        takeGrant(app, "primary:Android/media/com.whatsapp/WhatsApp/Media");
        takeGrant(app, "primary:" + LEGACY);
        put(MEDIA, "a.jpg", 1000);
        StorageManager storage = app.getSystemService(StorageManager.class);
        // Registers a primary, emulated, mounted volume rooted at the external storage directory.
        // The chooser's initial location asserted below lies on this volume.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", UserHandle.of(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        openHome();
        assertNull(grid(page(0)).getAdapter());
        // The dialog's grant opens the chooser at the folder itself.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvGrantAccess).performClick();
        Intent chooser = shadowOf(home).peekNextStartedActivityForResult().intent;
        Uri initial = chooser.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // Unlike buildSafUriForPath, the initial document id drops the leading slash and keeps the
        // trailing one.
        assertEquals("primary:" + relative.substring(1), DocumentsContract.getDocumentId(initial));

        // A grant of exactly the folder, taken earlier, lists it at once.
        takeGrant(app, "primary:" + MEDIA);
        openHome();
        assertEquals(List.of("a.jpg"), names(page(0)));
    }

    @Test
    @Config(shadows = Device.OlderInsets.class)
    public void olderAndroidListsFolderDirectlyAndRefreshMerges() throws Exception {
        // On Android P the LEGACY folder is listed directly. b (2,000,000) comes before a
        // (1,000,000), and v.mp4 goes only to the video page.
        Device.runAndroid(Build.VERSION_CODES.P);
        put(LEGACY, "a.jpg", 1000000);
        put(LEGACY, "b.jpg", 2000000);
        put(LEGACY, "v.mp4", 1500000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        openHome();
        assertEquals(List.of("b.jpg", "a.jpg"), names(page(0)));
        assertEquals(List.of("v.mp4"), names(page(1)));
        assertTrue(((StatusAdapter) grid(page(0)).getAdapter()).items.get(0) instanceof File);

        // Pull to refresh: the gone file drops out, the new one comes first.
        new File(Environment.getExternalStorageDirectory(), LEGACY + "/a.jpg").delete();
        put(LEGACY, "c.jpg", 3000000);
        // A refresh reloads the folder. The deleted a.jpg drops out, and c.jpg (3,000,000) comes
        // first.
        page(0).onRefresh();
        settle();
        assertEquals(List.of("c.jpg", "b.jpg"), names(page(0)));
    }

    @Test
    @Config(shadows = Device.OlderInsets.class)
    public void olderAndroidWithoutPermissionShowsNoAccessPanel() throws Exception {
        Device.runAndroid(Build.VERSION_CODES.P);
        put(LEGACY, "a.jpg", 1000);
        openHome();
        // The device answers the storage request: denied.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given once for each of the two requested
        // permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        settle();
        assertEquals(home.getString(R.string.failed_to_store_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find(page(0), R.id.noAccessLayout).getVisibility());
    }

    @Test
    @Config(shadows = Device.OlderInsets.class)
    public void selectedStatusesShareDownloadDelete() throws Exception {
        Device.runAndroid(Build.VERSION_CODES.P);
        File a = put(LEGACY, "a.jpg", 1000000);
        File b = put(LEGACY, "b.jpg", 2000000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        openHome();
        StatusListFragment images = page(0);
        // A long click starts the action mode with row 0 selected, and a plain click on row 1 adds
        // it, so the title counts 2.
        row(images, 0).performLongClick();
        row(images, 1).performClick();
        assertEquals("2", StatusListFragment.selectedActionMode.getTitle().toString());
        assertEquals(View.VISIBLE, row(images, 1).findViewById(R.id.selected_badge).getVisibility());

        menu(R.id.itemShare);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/*", share.getType());
        String provider = "content://com.galrifen.status.saver.provider/external/" + LEGACY;
        // Shared streams go through the app's file provider under "external/" and follow list
        // order, b then a.
        assertEquals(List.of(Uri.parse(provider + "/b.jpg"), Uri.parse(provider + "/a.jpg")),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The action mode ended and no row is marked any more.
        assertNull(StatusListFragment.selectedActionMode);
        // Settling lets the rows rebind after the action mode ends, which hides the badge.
        settle();
        assertEquals(View.GONE, row(images, 1).findViewById(R.id.selected_badge).getVisibility());

        // Row 1 is a.jpg, because the list is b then a. A download from a direct file keeps its
        // name inside the app's folder under Pictures.
        row(images, 1).performLongClick();
        menu(R.id.itemDownload);
        settle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                home.getString(R.string.app_name) + "/a.jpg");
        assertTrue(saved.exists());
        assertEquals(home.getString(R.string.msgDownloaded), ShadowToast.getTextOfLatestToast());
        // A download also opens a dialog that contains tv_not_now.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_not_now));

        // Row 0 is b.jpg. Deleting it needs the confirm dialog's positive button, and afterwards b
        // is gone from both the disk and the list while a stays.
        row(images, 0).performLongClick();
        menu(R.id.itemDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(List.of("a.jpg"), names(images));
        assertEquals(home.getString(R.string.msgdeleted), ShadowToast.getTextOfLatestToast());

        // The last one goes too: the list empties.
        row(images, 0).performLongClick();
        // Deleting the only remaining row empties the list and shows the empty panel.
        menu(R.id.itemDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(List.of(), names(images));
        assertEquals(View.VISIBLE, find(images, R.id.emptyLayout).getVisibility());
    }

    @Test
    public void downloadFromTreeAsksMediaPermissionsThenCopiesUnderNewNames() throws Exception {
        put(MEDIA, "v.mp4", 1000);
        takeGrant(app, "primary:" + MEDIA);
        openHome();
        // The default API level reads the MEDIA tree, and page 1 holds the video.
        row(page(1), 0).performLongClick();
        menu(R.id.itemDownload);
        // The device grants the media permissions that Android 13 and later ask for.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The permissions are granted on the shadow application and reported back as 0,
        // PackageManager.PERMISSION_GRANTED, once for each of the three requested permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        settle();
        String[] saved = new File(WhatsAppConstants.saveFolderPath).list();
        assertEquals(1, saved.length);
        // A copy from the tree is saved under a name made of digits plus the source extension,
        // unlike the direct-file download, which kept "a.jpg".
        assertTrue(saved[0], saved[0].matches("\\d+\\.mp4"));
        assertEquals(home.getString(R.string.msgDownloaded), ShadowToast.getTextOfLatestToast());

        // The page goes while a second copy ends: the copy lands and nothing fails.
        row(page(1), 0).performLongClick();
        menu(R.id.itemDownload);
        File folder = new File(WhatsAppConstants.saveFolderPath);
        // Waits up to 2 s (100 × 20 ms) for the second copy's file to appear, then removes the
        // fragment so the copy finishes with no page attached. The test passes when nothing throws
        // and two files remain.
        for (int i = 0; i < 100 && folder.list().length < 2; i++) {
            Thread.sleep(20);
        }
        home.getSupportFragmentManager().beginTransaction().remove(statuses()).commitNow();
        settle();
        assertEquals(2, folder.list().length);
    }
}
