/*
 * A single Robolectric test launches SplashActivity with ads on and checks that it still opens
 * MultiLanguageActivity at the 2 s mark, exactly once.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galrifen.status.saver.Device;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdChainTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /**
     * With showAds true the launch screen walks app-open, rewarded, interstitial and rewarded
     * interstitial; none fills, and the last step opens the next screen.
     */
    @Test
    public void showAdsTrueWalksChainAndNavigates() {
        Device.adsConfig(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms, just short of 2 s: nothing started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 200 ms more passes 2 s; with no ad filling, the chain has reached navigation by 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No language was chosen yet, so the next screen is the picker.
        assertEquals(MultiLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second start would mean more than one step navigated.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
