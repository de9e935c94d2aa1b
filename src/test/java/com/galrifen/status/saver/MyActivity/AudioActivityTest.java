/*
 * Drives AudioActivity through Robolectric with status audio files written to simulated shared
 * storage. It checks playback, the seek bar, paging between entries, saving, sharing, sending to
 * WhatsApp and deleting saved files. Helpers write the files and register their media info with
 * ShadowMediaPlayer. They open the activity with the extras the status list sends, and advance
 * both the looper clock and real time so the activity's timer thread can post. The create listener
 * set in setUp captures each MediaPlayer the activity makes, and tearDown restores the SDK level
 * that some tests lower.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.WhatsAppConstants;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.DeviceMediaStore;
import com.galrifen.status.saver.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tree uri for the status folder on the documents authority that Device.start() registers.
     * Each entry's document uri is built under it.
     */
    final Uri tree = DocumentsContract.buildTreeDocumentUri(Device.EXTERNAL_STORAGE_AUTHORITY, "primary:" + STATUSES);
    /**
     * Assigned by ShadowMediaPlayer's create listener, so it is always the most recently created
     * player.
     */
    MediaPlayer player;
    File downloads;
    AudioActivity activity;

    @Before
    public void setUp() throws Exception {
        // Downloads and the statuses under one storage root, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        Device.start();
        // Download/Status Saver, the folder that saved() lists. Audio copies are checked there.
        downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Status Saver");
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    @After
    public void tearDown() {
        // SDK_INT is a static field, so a lowered level would otherwise carry into the next test
        // in this JVM.
        Device.runAndroid(RuntimeEnvironment.getApiLevel());
    }

    /** Writes the files; their entries as the status list puts them (document paths when inTree). */
    ArrayList<String> statuses(boolean inTree, String... names) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), STATUSES);
        folder.mkdirs();
        ArrayList<String> list = new ArrayList<>();
        for (String name : names) {
            // Each file's content is its own name, so a saved copy can be matched to its source by
            // its bytes.
            File file = Files.write(new File(folder, name).toPath(), name.getBytes()).toFile();
            Uri uri = inTree ? DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + STATUSES + "/" + name) : Uri.fromFile(file);
            // Sets a 65400 ms duration and a 100 ms preparation delay. The data source must equal
            // the one the activity sets, content or file uri, or ShadowMediaPlayer has no info for
            // it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(65400, 100));
            // Tree entries are listed by uri path, of the form /tree/TREE_ID/document/DOC_ID;
            // other entries are listed by plain file path.
            list.add(inTree ? uri.getPath() : file.getPath());
        }
        return list;
    }

    void open(ArrayList<String> list, int position, boolean inTree, boolean fromDownload) {
        // Both older flags follow fromDownload, so an open from the status list never sets
        // IS_OLDER here.
        Intent intent = new Intent(app, AudioActivity.class).putStringArrayListExtra("FILES_LIST", list)
                .putExtra("IS_URI", inTree).putExtra("POSITION", position)
                .putExtra("IS_OLDER", fromDownload).putExtra("IS_FROM_DOWNLOAD", fromDownload);
        activity = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        // One second of looper time covers the 100 ms preparation, so playback has started when
        // open() returns.
        idle(1000);
    }

    /** Runs the player's clock, then lets the progress timer's thread post its label. */
    static void idle(long millis) {
        // Advances the paused main looper's clock, which ShadowMediaPlayer's playback position
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Ten real 40 ms sleeps, each followed by idle(), give the timer thread time to post and
        // then run its label updates. This costs about 400 ms of wall time per call.
        for (int i = 0; i < 10; i++) {
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    static long timerThreads() {
        // java.util.Timer names its threads Timer-N, so this counts the live timers across the
        // whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    File[] saved() {
        File[] files = downloads.listFiles();
        // listFiles returns null while the folder does not exist yet; that is read as no saved
        // files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void playsTheEntryAtPositionWithItsControls() throws Exception {
        // Position 1 of the three tree entries opens b.mp3.
        open(statuses(true, "a.opus", "b.mp3", "c.opus"), 1, true, false);
        assertEquals("b.mp3", text(R.id.audio_name));
        // 65400 ms gives 65400 / 60000 = 1 minute and 65400 / 1000 % 60 = 5 seconds.
        assertEquals("1:05", text(R.id.duration));
        assertTrue(player.isPlaying());
        idle(2000);
        click(R.id.play_pause_button);
        assertFalse(player.isPlaying());
        int at = player.getCurrentPosition();
        assertTrue(at >= 2000);
        // Uses the same minute:second format as the duration; for example, 3100 ms shows as 0:03.
        assertEquals(at / 60000 + ":" + String.format("%02d", at / 1000 % 60), text(R.id.audio_time));
        idle(2000);
        // While paused, the position holds through two more seconds of looper time.
        assertEquals(at, player.getCurrentPosition());
        click(R.id.play_pause_button);
        assertTrue(player.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.audio_seek_bar);
        // The seek bar's range is the duration in milliseconds.
        assertEquals(65400, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // (the player's tick runs on a timer thread of its own: read the screen before it posts)
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        assertEquals("0:30", text(R.id.audio_time));
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        int seekedTo = player.getCurrentPosition();
        // Allows up to a second of playback between the seek and this read.
        assertTrue(String.valueOf(seekedTo), seekedTo >= 30000 && seekedTo < 31000);

        // prev and next stop at the ends; only the entry playing keeps a progress tick
        long timers = timerThreads();
        // Starting from b.mp3: prev goes to a.opus, prev again stays on the first entry, then next
        // goes to b.mp3 and c.opus, and a last next stays on c.opus.
        String[] expected = {"a.opus", "a.opus", "b.mp3", "c.opus", "c.opus"};
        int[] buttons = {R.id.prev_button, R.id.prev_button, R.id.next_button, R.id.next_button, R.id.next_button};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(expected[i], text(R.id.audio_name));
        }
        // An unchanged count of Timer threads shows that each switch ended the previous entry's
        // tick rather than adding one.
        assertEquals(timers, timerThreads());
        assertEquals(DataSource.toDataSource(app, DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + STATUSES + "/c.opus")),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void savesSharesAndSendsButRefusesHiddenAndTempEntries() throws Exception {
        // b.tmp and .c.opus are the temporary and hidden entries that are refused below. Opening
        // at position 1 starts on b.tmp.
        ArrayList<String> list = statuses(true, "a.opus", "b.tmp", ".c.opus");
        // A chosen save folder that can be written stays where it is.
        File mine = new File(Environment.getExternalStorageDirectory(), "Mine");
        mine.mkdirs();
        // A static field that the app reads, so it is set before the activity opens.
        WhatsAppConstants.saveFolderPath = mine.getPath();
        open(list, 1, true, false);
        // Granting the Android 13 media permissions up front keeps the save from stopping at a
        // permission request.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO");
        click(R.id.download_button);
        click(R.id.next_button);
        click(R.id.download_button);
        // Saving b.tmp and then .c.opus writes nothing and shows no toast.
        assertEquals(0, saved().length);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(mine.getPath(), WhatsAppConstants.saveFolderPath);

        // Two prev presses go from .c.opus back to a.opus at position 0.
        click(R.id.prev_button);
        click(R.id.prev_button);
        click(R.id.download_button);
        assertEquals(1, saved().length);
        // The copy is named with thirteen digits plus .mp3, not its source name a.opus. It is
        // found in Download/Status Saver even though saveFolderPath points at Mine.
        assertTrue(saved()[0].getName().matches("\\d{13}\\.mp3"));
        assertEquals("a.opus", new String(Files.readAllBytes(saved()[0].toPath())));
        assertEquals(app.getString(R.string.saved_to_download), ShadowToast.getTextOfLatestToast());

        Uri uri = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + STATUSES + "/a.opus");
        click(R.id.share_status_button);
        // Sharing starts a chooser, and the ACTION_SEND it wraps carries the entry's document uri
        // as EXTRA_STREAM.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, starting an activity that nothing resolves throws, so the
        // missing WhatsApp surfaces as the warning toast.
        shadowOf(app).checkActivities(true);
        click(R.id.send_status_button);
        assertEquals(app.getString(R.string.warning_msg_app_not_found), ShadowToast.getTextOfLatestToast());
        Device.installShareTarget(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), "audio/*");
        click(R.id.send_status_button);
        send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void olderAndroidSavesAndSharesTheEntryPlaying() throws Exception {
        // On Android 9 the entries are plain file paths rather than tree document paths.
        Device.runAndroid(Build.VERSION_CODES.P);
        ArrayList<String> list = statuses(false, "a.opus", "b.opus");
        open(list, 0, false, false);
        click(R.id.next_button);
        click(R.id.download_button);
        assertEquals(1, saved().length);
        assertEquals("b.opus", new String(Files.readAllBytes(saved()[0].toPath())));
        click(R.id.share_status_button);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared uri is a content uri under the app's provider authority for the status file,
        // not a file uri.
        assertEquals(Uri.parse("content://com.galrifen.status.saver.provider/external/" + STATUSES + "/b.opus"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savedListDeletesThroughTheSystemRequest() throws Exception {
        downloads.mkdirs();
        // A thirteen-digit .mp3 name, the same shape the save step produces.
        File file = Files.write(new File(downloads, "1700000000000.mp3").toPath(), new byte[]{1}).toFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 100));
        // The media store indexes this single file as row 1.
        DeviceMediaStore.start(file);
        ArrayList<String> list = new ArrayList<>();
        list.add(file.getPath());
        open(list, 0, false, true);
        click(R.id.delete_button);
        // Without a lowered level, deleting sends a system request for the file's audio media uri,
        // row 1.
        assertEquals(List.of(Uri.parse("content://media/external/audio/media/1")), DeviceMediaStore.requested());
        // The activity waits for the request's result before it finishes.
        assertFalse(activity.isFinishing());
        // Allowing the request deletes the file and returns RESULT_OK, after which the activity is
        // finishing.
        DeviceMediaStore.allow(activity);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedListDeletesAfterConfirming() throws Exception {
        Device.runAndroid(Build.VERSION_CODES.P);
        downloads.mkdirs();
        File file = Files.write(new File(downloads, "1700000000000.mp3").toPath(), new byte[]{1}).toFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(5000, 100));
        ArrayList<String> list = new ArrayList<>();
        list.add(file.getPath());
        open(list, 0, false, true);
        // Entries from the saved list show no download button.
        assertEquals(View.GONE, activity.findViewById(R.id.download_button).getVisibility());
        click(R.id.delete_button);
        // On Android 9 the delete asks through the app's own dialog and removes the file once Yes
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }
}
