/*
 * Opens Home on its settings page and checks each entry: the how-it-works screens, links, rating,
 * sharing, feedback mail, the language picker, cache size and clearing, the direct-chat form and
 * the maker-specific auto-start prompt. Started intents are read from the activity's shadow,
 * dialogs from ShadowDialog and messages from ShadowToast. Some tests change Robolectric's clock,
 * choreographer or build maker to reach states that a normal start passes through too quickly to
 * check.
 */
package app.statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.PrefsManager;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.MyActivity.HowToSaveStatusActivity;
import com.galrifen.status.saver.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // WhatsApp's status folder, which the statuses page watches
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        PrefsManager.getInstance(app).putBoolean("language_selected_first_time", true);
    }

    /** Opens Home as after the first run and picks the settings tab (page 2). */
    private void openSettings() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.settings).performClick();
        idle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view and runs the queued main-thread work. It then returns the next activity the
     * click started, or null if none was started.
     */
    private Intent clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Share and feedback go through a chooser. This asserts the wrapper and returns the intent
     * inside it.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void settingsEntriesOpenTheirScreensAndIntents() {
        openSettings();

        Intent how = clickAndGetStarted(R.id.howitworks);
        assertEquals(HowToSaveStatusActivity.class.getName(), how.getComponent().getClassName());
        // The how-it-works intent is used to build a new activity. The test checks its two pages
        // and that picking tab 1 moves the pager.
        HowToSaveStatusActivity steps = Robolectric.buildActivity(HowToSaveStatusActivity.class, how).setup().get();
        ViewPager pager = steps.findViewById(R.id.viewPager);
        TabLayout tabs = steps.findViewById(R.id.tabLayout);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Step 1", ((TextView) steps.findViewById(R.id.step_title)).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        Intent privacy = clickAndGetStarted(R.id.privacypolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://apps.example/2024/05/privacy-policy-your-privacy-is.html", privacy.getDataString());

        // Rate goes through the app's own dialog. Continuing closes the dialog and opens the store
        // link.
        home.findViewById(R.id.rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate now", ((TextView) rate.findViewById(R.id.dialog_continue_tv)).getText().toString());
        rate.findViewById(R.id.dialog_continue_tv).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.galrifen.status.saver",
                shadowOf(home).getNextStartedActivity().getDataString());

        Intent share = inner(clickAndGetStarted(R.id.shareapp));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Status Saver", share.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = inner(clickAndGetStarted(R.id.feedbackapp));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("contact@apps.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback Status Saver 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void languageDialogStoresThePickAndRestartsHomeInIt() {
        openSettings();
        home.findViewById(R.id.language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RecyclerView list = dialog.findViewById(R.id.selectionList);
        // Row 1 of the language list is stored as "hi" with index 1. Continuing saves both,
        // finishes Home and starts it again.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.language_continue_tv).performClick();

        assertFalse(dialog.isShowing());
        PrefsManager prefs = PrefsManager.getInstance(app);
        assertEquals("hi", prefs.getString("selected_language", null));
        assertEquals(1, prefs.getInt("selected_language_index", -1));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent builds the next Home, whose configuration must now carry the stored
        // language.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals("hi", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * setLength gives the file its size without writing any content, which is enough for a size
     * count.
     */
    private static void write(File file, int length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
    }

    /**
     * The size text changes some time after the page opens, so it is polled. Each of up to 200
     * rounds sleeps 10 ms and idles the looper, about two seconds in all, before the final
     * assertion.
     */
    private static void awaitText(TextView view, String text) throws Exception {
        for (int i = 0; i < 200 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void cacheSizeSumsTheSubfoldersFilesAndClearCacheEmptiesIt() throws Exception {
        File cache = app.getCacheDir();
        write(new File(cache, "image_manager_disk_cache/a"), 1024);
        write(new File(cache, "http/b"), 512);
        // Files right in the cache folder are not part of the shown size.
        write(new File(cache, "loose.tmp"), 100000);
        openSettings();
        TextView size = home.findViewById(R.id.cache_size_text);
        // 1024 + 512 bytes in subfolders make 1536 bytes, shown as 1.50 KB. The 100000 bytes of
        // loose.tmp would change that figure if they were counted.
        awaitText(size, "1.50 KB");

        home.findViewById(R.id.settings_clearCache).performClick();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        // Clearing empties the cache folder, subfolders and loose file alike, and the size text
        // falls back to 0 Bytes.
        assertEquals(0, app.getCacheDir().list().length);
        awaitText(size, "0 Bytes");
    }

    @Test
    public void directChatOpensWhatsAppOrReportsTheMissingApp() {
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, f);
        // With checkActivities on, only registered activities can start. Only the chat app's
        // conversation screen is registered here, so the business app counts as missing.
        shadowOf(app).checkActivities(true);
        openSettings();
        ((EditText) home.findViewById(R.id.et_phone)).setText("98765 43210");

        home.findViewById(R.id.whatsapp_open).performClick();
        // The spaces in the typed number are dropped, and the country code is put in front of it
        // to form the jid extra.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(chat, open.getComponent());
        // The spinner shows the first country, "+1 (US)", on a device in the US.
        assertEquals("19876543210@s.whatsapp.net", open.getStringExtra("jid"));

        // WhatsApp Business is not installed.
        home.findViewById(R.id.whatsapp_biz_open).performClick();
        assertEquals("WhatsApp Business is not installed", ShadowToast.getTextOfLatestToast());
        // No activity is started when the app is missing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void directChatNeedsACountryAndAValidNumber() {
        // The first frame of Home is drawn, but the spinner has not yet reported its country.
        ShadowChoreographer.setPaused(true);
        // Built with frames paused, so the spinner never reports a country.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's tasks one at a time, until its pages exist
        for (int i = 0; i < 50 && home.findViewById(R.id.whatsapp_open) == null; i++) {
            // Each round moves the clock 20 ms and runs one queued task, for at most 50 rounds. It
            // stops as soon as the direct-chat button exists.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        EditText phone = home.findViewById(R.id.et_phone);
        View whatsApp = home.findViewById(R.id.whatsapp_open);
        whatsApp.performClick();
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
        // Without a country the form stops before checking the number, so the field gets no error.
        assertNull(phone.getError());

        // Unpausing frames lets the spinner report. The settings tab click and a second of looper
        // time then let selection 2 take effect.
        ShadowChoreographer.setPaused(false);
        home.findViewById(R.id.settings).performClick();
        ((Spinner) home.findViewById(R.id.country_spinner)).setSelection(2); // +91 (IN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        whatsApp.performClick();
        // An empty field fails first, with its own message.
        assertEquals("Phone number is required", phone.getError().toString());
        // 7 to 13 characters, not letters only
        for (String bad : new String[] {"123456", "12345678901234", "abcdefgh"}) {
            // The error is cleared each round so the assertion sees this input's error and not one
            // left from before. The input itself is passed as the assertion message to name the
            // failing case.
            phone.setError(null);
            phone.setText(bad);
            home.findViewById(R.id.whatsapp_biz_open).performClick();
            assertEquals(bad, "Enter a valid phone number", String.valueOf(phone.getError()));
        }
        // None of the rejected numbers started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        // 7 and 13 characters are the passing bounds. Each opens the business app's screen with 91
        // in front of the number.
        for (String good : new String[] {"1234567", "1234567890123"}) {
            phone.setText(good);
            home.findViewById(R.id.whatsapp_biz_open).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals("com.whatsapp.w4b", open.getComponent().getPackageName());
            assertEquals("91" + good + "@s.whatsapp.net", open.getStringExtra("jid"));
        }
    }

    @Test
    public void autoStartDialogOnlyWhereTheMakersScreenExists() {
        // An Oppo phone without its start-up manager screen: no dialog
        ShadowBuild.setManufacturer("OPPO");
        openSettings();
        // (the statuses page's own grant dialog may be up)
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView title = shown.findViewById(R.id.dialog_title);
            assertFalse(title != null && title.getText().toString().equals(app.getString(R.string.autostart_msg)));
        }

        // The second maker has its auto-start screen registered, so opening settings shows the
        // prompt.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        openSettings();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.autostart_msg),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Continuing closes the prompt, opens that exact screen and stores "no" under "alert".
        dialog.findViewById(R.id.dialog_continue_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(autoStart, shadowOf(home).getNextStartedActivity().getComponent());
        assertEquals("no", PrefsManager.getInstance(app).getString("alert", "yes"));
    }
}
