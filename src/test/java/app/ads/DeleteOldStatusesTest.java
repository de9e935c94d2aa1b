/*
 * Robolectric tests for StatusUtils.deleteOldStatuses on real files: a statuses folder under
 * external storage and the copy folder "Statues" in the app's external files directory. make()
 * writes files with backdated modification times so copy ages can be set exactly. copied() lists
 * the copy folder as a set, so order does not matter. One test takes the file-path route at API
 * 28, gated by READ_EXTERNAL_STORAGE; the other takes the document tree route, gated by a
 * persisted Uri grant.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.galrifen.status.saver.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The copier's rule: copy the selected app's statuses not yet copied, then prune old copies. */
@RunWith(RobolectricTestRunner.class)
public class DeleteOldStatusesTest {
    private static final long HOUR = 3_600_000L;
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * HOUR;
    private final Application app = RuntimeEnvironment.getApplication();
    private File copies;

    @Before
    public void setUp() throws Exception {
        Device.start();
        copies = new File(app.getExternalFilesDir(null), "Statues");
    }

    @After
    public void tearDown() {
        // Restores the test's configured API level, so a runAndroid call in one test does not leak
        // into the next.
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    private static File make(File dir, String name, String text, long age) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        // Backdates the file: age 2 * DAY sets a time two days before now, while age 0 leaves it
        // current.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private Set<String> copied() {
        return new HashSet<>(Arrays.asList(copies.list()));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void olderAndroidCopiesOnlyNewStatusesThenPrunesWholeDays() throws Exception {
        // API 28 is below 30, so usesDocumentTree() is false and plain file paths are read.
        Device.runAndroid(Build.VERSION_CODES.P);
        PrefsManager.getInstance(app).putString("SELECTED_WP", WhatsAppConstants.whatsAppLabel);
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        make(statuses, "new.jpg", "new", 0);
        make(statuses, "seen.mp4", "seen", 0);
        make(copies, "seen.mp4", "copied before", 2 * DAY);
        make(copies, "week.jpg", "week", 7 * DAY + 23 * HOUR);
        // These ages bracket the pruning limit: 7 days 23 hours is kept and 8 days 1 hour is
        // removed.
        make(copies, "old.jpg", "old", 8 * DAY + HOUR);

        // Without the storage permission nothing is copied, but old copies still go.
        StatusUtils.deleteOldStatuses(app);
        assertEquals(new HashSet<>(Arrays.asList("seen.mp4", "week.jpg")), copied());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StatusUtils.deleteOldStatuses(app);
        // seen.mp4 already exists by name, so only new.jpg is added.
        assertEquals(new HashSet<>(Arrays.asList("new.jpg", "seen.mp4", "week.jpg")), copied());
        assertEquals("new", read(new File(copies, "new.jpg")));
        // Copied again, seen.mp4 would start its seven days anew.
        assertEquals("copied before", read(new File(copies, "seen.mp4")));
    }

    @Test
    public void documentTreeCopiesByNameOnlyWithTheGrant() throws Exception {
        // There is no runAndroid call here, so the test's configured API level must be one where
        // usesDocumentTree() is true.
        PrefsManager.getInstance(app).putString("SELECTED_WP", WhatsAppConstants.waBusinessLabel);
        File statuses = new File(Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
        make(statuses, "new.jpg", "new", 0);
        make(statuses, "seen.mp4", "seen", 0);
        make(copies, "seen.mp4", "kept", DAY);
        // A one-day-old copy stays; a nine-day-old one is pruned.
        make(copies, "old.jpg", "old", 9 * DAY);

        StatusUtils.deleteOldStatuses(app);
        // Files alone are not enough on this route: without the tree grant, only pruning happens.
        assertEquals(new HashSet<>(Arrays.asList("seen.mp4")), copied());

        app.getContentResolver().takePersistableUriPermission(Uri.parse("content://com.android.externalstorage"
                + ".documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        StatusUtils.deleteOldStatuses(app);
        assertEquals(new HashSet<>(Arrays.asList("new.jpg", "seen.mp4")), copied());
        assertEquals("new", read(new File(copies, "new.jpg")));
        assertEquals("kept", read(new File(copies, "seen.mp4")));
    }
}
