/*
 * Robolectric tests that open FullStatusVideoActivity the way the saved list does, with a
 * FILE_PATH extra naming a file in Pictures/Status Saver, and then check what its buttons do. A
 * video goes to the JzvdStd player, and its delete goes through a media-store request that must be
 * granted before the file disappears. Any other file is decoded into the image view. On Android P,
 * delete waits for the activity's own dialog instead. setUp makes the folder before every test,
 * open() builds and idles each activity, and tearDown passes the runner's API level to
 * Device.runAndroid, the call the P test makes with P.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.DeviceMediaStore;
import com.galrifen.status.saver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullStatusVideoActivityTest {
    /**
     * Its shadow records started activities, and getNextStartedActivity consumes them one at a
     * time, so each check reads the intent its own click started.
     */
    private Application app;
    private File saved;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // Public folders go under the external storage folder, so Pictures sits directly below it;
        // that is why the expected share URI's path is external/Pictures/Status%20Saver/v.mp4.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        app = RuntimeEnvironment.getApplication();
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Saver");
        saved.mkdirs();
    }

    @After
    public void tearDown() {
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    @Test
    public void playsAVideoSharesItAndDeletesItThroughTheSystemRequest() throws Exception {
        File video = new File(saved, "v.mp4");
        // An empty file is enough: the player only receives its path, and nothing here decodes it.
        new FileOutputStream(video).close();
        DeviceMediaStore.start(video);
        FullStatusVideoActivity activity = open(video);
        JzvdStd player = activity.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player is handed the plain file path, not a content URI.
        assertEquals(video.getPath(), player.jzDataSource.getCurrentUrl());
        // The title is the file's name without its folder.
        assertEquals("v.mp4", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.share_Button).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // Sharing uses a content URI from the app's provider, with the space in the folder name
        // encoded as %20.
        assertEquals(Uri.parse("content://com.galrifen.status.saver.provider/external/Pictures/Status%20Saver/v.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // No package, so the plain share is not tied to one app, unlike the WhatsApp button's
        // intent below.
        assertEquals(null, share.getPackage());

        // WhatsApp missing: a toast; installed: the same share goes to it.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so this press must end in the install toast instead.
        activity.findViewById(R.id.whatsapp_Button).performClick();
        assertEquals(app.getString(R.string.plz_install_whatsapp), ShadowToast.getTextOfLatestToast());
        Device.installShareTarget(new ComponentName("com.whatsapp", "com.whatsapp.Share"), "video/*");
        activity.findViewById(R.id.whatsapp_Button).performClick();
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getPackage());
        shadowOf(app).checkActivities(false);

        activity.findViewById(R.id.delete_Button).performClick();
        // On the runner's API level, delete does not remove the file itself; it asks for a
        // media-store delete of the video's content URI.
        assertEquals(Arrays.asList(Uri.parse("content://media/external/video/media/1")), DeviceMediaStore.requested());
        assertFalse(activity.isFinishing());
        // Only once the request is granted is the file gone and the activity finishing.
        DeviceMediaStore.allow(activity);
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAnyOtherFileAsAnImage() throws Exception {
        File image = new File(saved, "p.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8×8 PNG, so decoding yields a bitmap.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullStatusVideoActivity activity = open(image);
        ImageView photo = activity.findViewById(R.id.photo_view);
        // The image arrives asynchronously, so the loop waits up to 50 rounds of 100 ms (5 s).
        // Each round idles the main looper so that posted results are applied.
        for (int i = 0; i < 50 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        // A file that is not a video leaves the player hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.videoPlayer).getVisibility());
        activity.findViewById(R.id.share_Button).performClick();
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void olderAndroidDeletesAfterItsOwnConfirmation() throws Exception {
        // API 28; no DeviceMediaStore setup is needed, because delete here goes through the
        // activity's dialog.
        Device.runAndroid(Build.VERSION_CODES.P);
        File video = new File(saved, "v.3gp");
        new FileOutputStream(video).close();
        FullStatusVideoActivity activity = open(video);
        activity.findViewById(R.id.delete_Button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // maybe_later closes the dialog without deleting.
        dialog.findViewById(R.id.maybe_later).performClick();
        assertTrue(video.exists());
        activity.findViewById(R.id.delete_Button).performClick();
        // rate_yes confirms: the file goes at once and the activity finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_yes).performClick();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    /** As the saved list opens it. */
    private FullStatusVideoActivity open(File file) {
        Intent intent = new Intent(app, FullStatusVideoActivity.class)
                .putExtra("POSITION", 0).putExtra("FILE_PATH", file.getPath());
        // setup() takes the activity through create, start, postCreate, resume and visible; the
        // idle then runs what it posted to the main looper.
        FullStatusVideoActivity activity = Robolectric.buildActivity(FullStatusVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
