/*
 * A Robolectric test of the app-open ad managers that run when the process comes to the
 * foreground. It reads their attempts from the Robolectric log, keeping only entries under
 * MyStatusApp.TAG or YandexAdManager. Each entry is cut before its error text, so the sequence
 * compares as plain strings. Opening HowToSaveStatusActivity brings the app to the foreground, and
 * stopping then restarting it does so again.
 */
package com.galrifen.status.saver.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.MyActivity.HowToSaveStatusActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyStatusAppAdsTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /** What the app-open managers logged, each message up to its error text. */
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(MyStatusApp.TAG) || item.tag.equals("YandexAdManager")) {
                // Cut at the first ": ", so "X: detail" becomes "X"; a message without ": " is
                // kept whole.
                messages.add(item.msg.split(": ")[0]);
            }
        }
        return messages;
    }

    /**
     * When the app comes to the foreground (the process lifecycle's start) the app-open managers
     * run: with no AdMob ad at hand it turns to Yandex, which has none either and loads one, which
     * fails; once the SDK is ready the AdMob ad loads, and its failure preloads the Yandex one,
     * which fails too. Coming back to the foreground later runs the managers again, and the screen
     * goes on.
     */
    @Test
    public void appOpenManagersRunOnForeground() {
        ActivityController<HowToSaveStatusActivity> screen =
                Robolectric.buildActivity(HowToSaveStatusActivity.class).setup();
        // Idling lets the posted load callbacks run, giving the four entries below in that order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AdMob not available, trying Yandex...",
                "Yandex AppOpenAd failed",
                "AdMob AppOpenAd failed",
                "Yandex AppOpenAd failed"), logs());

        // Stopping the only activity sends the app to the background.
        screen.pause().stop();
        // One second lets the process lifecycle, which reports a stop after a short delay, record
        // the background state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The first four entries came from the first foreground; the return adds just two.
        assertEquals(List.of("AdMob not available, trying Yandex...", "Yandex AppOpenAd failed"),
                logs().subList(4, logs().size()));
    }
}
