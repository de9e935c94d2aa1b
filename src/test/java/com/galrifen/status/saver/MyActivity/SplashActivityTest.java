/*
 * Robolectric tests of SplashActivity. On a first run it forces light mode and enqueues unique
 * periodic work named copier, tagged with NotificationsWorker and repeating every 2 hours. After a
 * 2 s delay it opens MultiLanguageActivity, or HomeActivity once a language was chosen. launch()
 * sets the ads flag through Device.adsConfig before setup(), and copier() blocks on the
 * WorkManager query for that unique name.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.services.NotificationsWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ads.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    private ActivityController<SplashActivity> launch(boolean showAds) {
        Device.adsConfig(showAds);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private List<WorkInfo> copier() throws Exception {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("copier").get();
    }

    @Test
    public void firstRunForcesLightSchedulesCopierAndOpensLanguagePicker() throws Exception {
        // Starting from follow-system lets the next check show that the splash itself chose light
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        SplashActivity splash = launch(false).get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        List<WorkInfo> work = copier();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(NotificationsWorker.class.getName()));
        String id = work.get(0).getId().toString();
        // The WorkSpec is read on another thread because Room refuses database queries on the main
        // thread, which in Robolectric is the test's own.
        long interval = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl
                .getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id).intervalDuration).get();
        // 2 hours is 7,200,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(2), interval);

        // Back cannot leave before navigation; nothing opens before the 2 s delay.
        splash.onBackPressed();
        // 1900 ms is just short of the 2 s delay, and back did not finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        assertNull(app.getNextStartedActivity());

        // 200 ms more makes 2100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = app.getNextStartedActivity();
        assertEquals(MultiLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leftEarlyOpensNothingChosenLanguageWalksTheAdChainToHome() throws Exception {
        ActivityController<SplashActivity> left = launch(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before the 2 s are up.
        left.pause().stop().destroy();
        // Even 3 s later nothing was started, so the destroyed splash's pending navigation never
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(app.getNextStartedActivity());
        // Id of the first launch's copier request, compared after the second launch.
        String first = copier().get(0).getId().toString();
        // A chosen language sends the next launch to HomeActivity instead of the picker.
        PrefsManager.getInstance(context).putBoolean("language_selected_first_time", true);

        SplashActivity splash = launch(true).get();
        // 3 s is past the delay; with ads on, the splash still opens HomeActivity, and only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = app.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // REPLACE: the second launch's request takes the unique name's place.
        List<WorkInfo> work = copier();
        assertEquals(1, work.size());
        assertFalse(first.equals(work.get(0).getId().toString()));
    }
}
