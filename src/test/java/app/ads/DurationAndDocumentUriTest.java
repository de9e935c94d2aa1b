/*
 * Checks two StatusUtils helpers against fixed cases. formatDuration returns a minutes and seconds
 * pair, which is joined here with a colon. toSafDocumentUri must rebuild a document uri from the
 * path of a tree document uri, and it must give exactly what MediaViewerFragment.uriFromPath gives
 * for the same entry.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Pair;

import app.statuses.MediaViewerFragment;

import com.galrifen.status.saver.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DurationAndDocumentUriTest {

    @Test
    public void durationIsMinutesAndTwoDigitSeconds() {
        // Seconds are truncated and minutes never roll over into hours. 9999 ms is 9.999 s, shown
        // as 0:09, and 65400 ms shows as 1:05. 3723000 ms is 3723 s, shown as 62:03.
        int[] millis = {0, 9999, 65400, 600000, 3723000};
        String[] labels = {"0:00", "0:09", "1:05", "10:00", "62:03"};
        for (int i = 0; i < millis.length; i++) {
            Pair<String, String> time = StatusUtils.formatDuration(millis[i]);
            assertEquals(labels[i], time.first + ":" + time.second);
        }
    }

    /** A list entry (the path of a tree document uri) turns back into that document's uri. */
    @Test
    public void documentUrisAreBuiltBackFromListEntries() {
        String[] folders = {"Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
                "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses", "WhatsApp/Media/.Statuses"};
        for (String folder : folders) {
            Uri tree = DocumentsContract.buildTreeDocumentUri(Device.EXTERNAL_STORAGE_AUTHORITY, "primary:" + folder);
            // getPath gives the decoded path, so the space in "a b.opus" appears raw in the entry.
            // The rebuilt uri must encode it again for the tree and document ids below to match.
            String entry = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + folder + "/a b.opus").getPath();

            String built = StatusUtils.toSafDocumentUri(entry);
            assertEquals(built, new MediaViewerFragment().uriFromPath(entry));
            Uri uri = Uri.parse(built);
            assertEquals("primary:" + folder, DocumentsContract.getTreeDocumentId(uri));
            assertEquals("primary:" + folder + "/a b.opus", DocumentsContract.getDocumentId(uri));
        }
    }
}
