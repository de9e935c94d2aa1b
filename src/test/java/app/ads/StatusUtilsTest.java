/*
 * Drives StatusUtils.showRatingDialog on a live HomeActivity and follows each answer. A low star
 * rating mails feedback and a high one opens the store page. Once either has set IS_REVIEW_GIVEN
 * in PrefsManager, the next prompt hides its stars and its rate button. Dialogs, started
 * activities and queued main-looper work are read back through Robolectric shadows, so checks that
 * depend on queued work idle the looper first.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HomeActivity;
import com.galrifen.status.saver.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // WhatsApp's status folder, which the statuses page watches
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        // Stored before the activity is built, so Home starts with the first-run language flag
        // already set.
        PrefsManager.getInstance(app).putBoolean("language_selected_first_time", true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Dismissed dialogs of Home (the auto-start prompt) are left out below.
        ShadowDialog.reset();
    }

    @After
    public void noAds() {
        // The first test turns ads on with adsConfig(true). Switching them off after every test
        // keeps that setting from reaching the next test.
        Device.adsConfig(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows the rating prompt, asserts it is up and returns it. The ShadowDialog.reset in setUp
     * makes sure the latest alert dialog is this prompt and not one of Home's dialogs.
     */
    private AlertDialog prompt() {
        StatusUtils.showRatingDialog(home);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void lowRatingMailsFeedbackThenStarsHideAndNotNowRunsTheAdChain() {
        AlertDialog first = prompt();
        ((RatingBar) first.findViewById(R.id.rating_bar)).setRating(3f);
        // Setting three stars is enough to act: the dialog closes at once, and a mail chooser is
        // the next started activity.
        assertFalse(first.isShowing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@apps.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback Status Saver 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(PrefsManager.getInstance(app).getBoolean("IS_REVIEW_GIVEN", false));

        // A second prompt after the review flag is set keeps only the not-now path visible.
        AlertDialog next = prompt();
        assertEquals(View.GONE, next.findViewById(R.id.rating_bar).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.tv_rate_now).getVisibility());

        // Ads are turned on just before not now is clicked, so that button starts the ad chain
        // that idle() then runs to its end.
        Device.adsConfig(true);
        next.findViewById(R.id.tv_not_now).performClick();
        assertFalse(next.isShowing());
        idle();
        // The chain showed its loading dialog; every ad stand-in had no fill, so it closed it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void highRatingFallsBackToTheStorePageWithoutPlayReview() {
        // The device has a store app for market links and no Play review service.
        ComponentName store = new ComponentName("store.example", "store.example.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        // With checkActivities on, an intent that no registered activity resolves cannot start.
        // The market filter registered above is what lets the store link start.
        shadowOf(app).checkActivities(true);

        AlertDialog dialog = prompt();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3.5f);
        // At 3.5 stars the answer goes the other way from the 3 stars of the first test. The
        // dialog closes, the review flag is set, and the store is opened instead of mail.
        assertFalse(dialog.isShowing());
        assertTrue(PrefsManager.getInstance(app).getBoolean("IS_REVIEW_GIVEN", false));
        // Idling runs the queued main-thread work before the started activity is read.
        idle();
        assertEquals("market://details?id=com.galrifen.status.saver",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
