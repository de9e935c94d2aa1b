/*
 * Robolectric tests that start the how-to screen with the ads config switched on or left without
 * showAds. They check what the ad code leaves behind: the ad container's visibility and children,
 * and the last dialog shown. Device.start() prepares the environment before each test.
 * Device.adsConfig must be called before the activity is built, since setup() runs the screen's
 * creation.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HowToSaveStatusActivity;
import com.galrifen.status.saver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import p3.j_2;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /**
     * With showAds true the how-to screen loads its native ad and its interstitial: no ad fills,
     * so the native ad falls back to the Yandex banner, then to the AdMob banner placed in the
     * container, whose failure hides the container; the interstitial's loading dialog is shown
     * and dismissed once the chain (interstitial, rewarded interstitial, rewarded, app open) ends.
     * The native ad's options are built on this path through NativeAdOptions.
     */
    @Test
    public void showAdsTrueRunsFallbacksToTheirEnd() {
        Device.adsConfig(true);
        HowToSaveStatusActivity activity =
                Robolectric.buildActivity(HowToSaveStatusActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.adRL);
        // Idling the main looper runs every queued main-thread callback, so load results and
        // failures have arrived before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof j_2);
        // getLatestDialog still returns a dismissed dialog, so the isShowing check below proves
        // the dialog was shown and then dismissed rather than never created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals("Ad Loading...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
        // The end of the fallback chain must not close the screen.
        assertFalse(activity.isFinishing());
    }

    /** Without the showAds field nothing is loaded: no dialog, the container stays as laid out. */
    @Test
    public void missingShowAdsLoadsNothing() {
        Device.adsConfig(null);
        HowToSaveStatusActivity activity =
                Robolectric.buildActivity(HowToSaveStatusActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.adRL);
        shadowOf(Looper.getMainLooper()).idle();

        // VISIBLE is the laid-out state, and nothing ran that would hide it.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
