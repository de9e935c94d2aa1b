/*
 * Drives FullStatusActivity, a pager of status pages, with image and video files written to
 * simulated shared storage. Tests open it with the extras the status list sends and wait with
 * settle() so background work can post its results. They find each page by its fragment's path
 * argument, then check the title, the video player's source, saving into the save folder, sharing
 * and sending to WhatsApp. One test lowers the SDK to Android 9 and opens history files from the
 * app's own files directory, with a media scanner shadow that reports each scan at once.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.WhatsAppConstants;
import cn.jzvd.JzvdStd;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullStatusActivityTest {
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The history test reassigns statuses, so status() writes wherever that test points it.
     */
    File statuses, saveFolder;

    @Before
    public void setUp() throws Exception {
        Device.start();
        statuses = new File(Environment.getExternalStorageDirectory(), STATUSES);
        statuses.mkdirs();
        // the save folder, as HomeActivity sets it
        saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Saver");
        WhatsAppConstants.saveFolderPath = saveFolder.getPath();
    }

    @After
    public void tearDown() {
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    File status(String name) throws Exception {
        // Each file holds its own name as bytes, so copies and the player's source can be checked
        // by content.
        return Files.write(new File(statuses, name).toPath(), name.getBytes()).toFile();
    }

    /** FILES_LIST, POSITION and path as the status list puts them, the list holding its entries. */
    FullStatusActivity open(ArrayList<String> list, int position) {
        Intent intent = new Intent(app, FullStatusActivity.class).putStringArrayListExtra("FILES_LIST", list)
                .putExtra("POSITION", position).putExtra("path", list.get(position));
        FullStatusActivity activity = Robolectric.buildActivity(FullStatusActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        // About 1.2 s of wall time. Each 40 ms sleep lets background threads finish, and idle()
        // runs what they posted without moving the looper clock.
        for (int i = 0; i < 30; i++) {
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View page(FullStatusActivity activity, String name) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the suffix of the fragment's path argument, so a name must be unique
            // within the list. Fragments without arguments are passed over.
            if (f.getArguments() != null && f.getArguments().getString("path").endsWith(name)) return f.getView();
        }
        // The error message is the name that had no page.
        throw new AssertionError(name);
    }

    static String title(FullStatusActivity activity) {
        return ((TextView) activity.findViewById(R.id.HomeTitleText)).getText().toString();
    }

    File[] saved() {
        File[] files = saveFolder.listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensAtPathAndSavesSharesAndSendsThroughTheTree() throws Exception {
        Uri tree = DocumentsContract.buildTreeDocumentUri(Device.EXTERNAL_STORAGE_AUTHORITY, "primary:" + STATUSES);
        ArrayList<String> list = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            status(name);
            // Entries are document uri paths built under the tree, which is the form the list
            // holds for tree entries.
            list.add(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + STATUSES + "/" + name).getPath());
        }
        Uri imageUri = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + STATUSES + "/a.jpg");
        FullStatusActivity activity = open(list, 1);
        assertEquals("b.mp4", title(activity));
        JzvdStd player = page(activity, "b.mp4").findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player is given a file path it can read directly, and the file behind it holds the
        // bytes of b.mp4.
        assertEquals("b.mp4", new String(Files.readAllBytes(new File((String) player.jzDataSource.getCurrentUrl()).toPath())));

        ((ViewPager) activity.findViewById(R.id.ViewPager)).setCurrentItem(0);
        settle();
        assertEquals("a.jpg", title(activity));
        View page = page(activity, "a.jpg");
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoPhoto).getVisibility());

        // Save without the media permissions asks for them, and goes on once they are granted
        page.findViewById(R.id.item_save).performClick();
        settle();
        // Nothing is saved before the permissions are granted.
        assertEquals(0, saved().length);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Replays the system's answer with the same request code and permissions, passing three
        // grants of 0, which is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        settle();
        assertEquals(1, saved().length);
        // The copy is named with thirteen digits plus the source's extension and holds the
        // source's bytes.
        assertTrue(saved()[0].getName().matches("\\d{13}\\.jpg"));
        assertEquals("a.jpg", new String(Files.readAllBytes(saved()[0].toPath())));
        // A dialog follows a successful save.
        assertNotNull(ShadowAlertDialog.getLatestDialog());

        page.findViewById(R.id.item_share).performClick();
        // Sharing wraps ACTION_SEND in a chooser that carries the image's document uri.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checking on, a start with no matching activity throws, which the app shows as the
        // no_app_found toast.
        shadowOf(app).checkActivities(true);
        page.findViewById(R.id.item_wa).performClick();
        assertEquals(app.getString(R.string.no_app_found), ShadowToast.getTextOfLatestToast());
        // The installed target accepts any MIME type.
        Device.installShareTarget(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), "*/*");
        settle();
        page.findViewById(R.id.item_wa).performClick();
        // Now the send goes straight to com.whatsapp, with no chooser.
        send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The device's media scanner, reporting each path scanned with no media uri found for it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, OnScanCompletedListener callback) {
            // Calls the listener once per path, immediately on the caller's thread, with a null
            // uri as though no media entry was made. A null listener is skipped.
            for (String path : paths) if (callback != null) callback.onScanCompleted(path, null);
        }
    }

    /** Opened from the seven-day history: POSITION counts its date header, IS_OLDER is set. */
    @Test
    @Config(shadows = Scanner.class)
    public void olderAndroidShowsCopiesAndSharesHistoryFiles() throws Exception {
        Device.runAndroid(Build.VERSION_CODES.P);
        // Moves external storage to the public directory root after setUp's Device.start() has
        // already cleared FileProvider's cache.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // Clears FileProvider's cached roots again because the storage root changed after setUp.
        // Stale roots would map these files to the wrong uri or to none.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // History files live in the Statues folder of the app's external files directory, not
        // under the WhatsApp tree.
        statuses = new File(app.getExternalFilesDir(null), "Statues");
        statuses.mkdirs();
        ArrayList<String> list = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4"}) list.add(status(name).getAbsolutePath());
        Intent intent = new Intent(app, FullStatusActivity.class).putStringArrayListExtra("FILES_LIST", list)
                .putExtra("POSITION", 1).putExtra("path", list.get(0)).putExtra("IS_OLDER", true);
        FullStatusActivity activity = Robolectric.buildActivity(FullStatusActivity.class, intent).setup().get();
        settle();
        assertEquals("a.jpg", title(activity));
        JzvdStd player = page(activity, "b.mp4").findViewById(R.id.videoPlayer);
        // In history mode the player gets the absolute path exactly as listed.
        assertEquals(list.get(1), player.jzDataSource.getCurrentUrl());
        View page = page(activity, "a.jpg");
        page.findViewById(R.id.item_save).performClick();
        settle();
        assertEquals(1, saved().length);
        assertTrue(saved()[0].getName().matches("\\d{13}\\.jpg"));
        assertEquals("a.jpg", new String(Files.readAllBytes(saved()[0].toPath())));

        // The expected uri comes from FileProvider under the app's authority for the history file
        // itself.
        Uri uri = FileProvider.getUriForFile(app, "com.galrifen.status.saver.provider", new File(list.get(0)));
        page.findViewById(R.id.item_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.item_wa).performClick();
        // Unlike the first test, the WhatsApp send here comes inside a chooser, with no share
        // target installed.
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
