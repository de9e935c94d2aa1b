/*
 * Boots the app inside Robolectric as a device would and follows it from screen to screen. After
 * Device.start(), it resolves the package's launcher activity and builds it through setup().
 * settle() then runs the main looper until the app starts another activity, which becomes the next
 * one built. The walk ends when no activity starts within 30 seconds of looper time or the started
 * intent has no component. The last activity built has its decor view drawn to a PNG.
 */
package com.galrifen.status.saver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's start here: Robolectric is its host. Launches the manifest's launcher activity as the
 * launcher does, runs the main looper until no further screen is started, prints each activity it
 * reached and saves a picture of the last one as target/screen.png. Run it with the README's start
 * command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Runs before any activity is built, so the providers and mounted storage exist when the
        // first screen starts.
        Device.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first resolved launcher entry; if none resolves, get(0) throws. NEW_TASK
        // matches how a launcher starts an app.
        intent.setClassName(context, launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = null;
        // Besides a null from settle(), an intent without a component, such as a chooser or
        // another implicit start, also ends the walk.
        while (intent != null && intent.getComponent() != null) {
            System.out.println("Activity reached: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            intent = settle();
        }
        View screen = activity.getWindow().getDecorView();
        // Draws the decor view at its current size into an ARGB_8888 bitmap. PNG is lossless, so
        // the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the process's working directory.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /** Runs the main looper, a second at a time, until an activity is started or 30 s pass. */
    private static Intent settle() {
        ShadowApplication app = Shadows.shadowOf(
                RuntimeEnvironment.getApplication());
        // Each pass advances the paused main looper's clock by one second and runs what falls due,
        // so starts posted with a delay of up to 30 seconds are seen.
        for (int second = 0; second < 30; second++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
