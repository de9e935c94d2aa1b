/*
 * Sets up the Robolectric device state the app expects before its first activity, and gives tests
 * helpers to reshape it. start() is called first in each test's setup and by the launcher. It
 * resets static state that an earlier test in the same process left behind, mounts shared storage,
 * then creates every manifest provider except FileProvider, plus the external-storage documents
 * provider. The other helpers change the ads setting, the installed share targets and the reported
 * SDK level. The SDK change is static and outlives the test, so callers restore it. OlderInsets is
 * a WindowInsets shadow, in force only where a test's config lists it.
 */
package com.galrifen.status.saver;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Insets;
import android.os.Build;
import android.os.Environment;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;

import app.ads.PrefsManager;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/** Plays the device's part at the app's start, for the launcher and the tests. */
public final class Device {

    /**
     * Authority under which start() registers ExternalStorageProvider. Tests build their tree and
     * document uris with it, so the app's DocumentsContract calls reach that provider.
     */
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private Device() {
    }

    /**
     * Creates the content providers that the manifest declares, as the device does before the
     * app runs (WorkManager's initializer among them), and registers the external-storage
     * documents provider stand-in.
     */
    public static void start() throws Exception {
        // A new process starts with lifecycle-process's dispatcher unset, no FileProvider roots
        // read and no prefs singleton; a test class runs in one, and without this below Android 10
        // no activity after the first test's gets its ReportFragment, FileProvider keeps the last
        // test's storage and PrefsManager the last test's application.
        ((AtomicBoolean) ReflectionHelpers.getStaticField(
                Class.forName("androidx.lifecycle.LifecycleDispatcher"), "sInitialized")).set(false);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        PrefsManager.instance = null;
        // The device's shared storage is mounted (Robolectric reports it removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // GET_META_DATA fills each ProviderInfo's metaData, and that info is passed whole to
        // create(info), so a provider that reads its own manifest meta-data finds it.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
                .providers;
        for (ProviderInfo info : providers) {
            // FileProvider entries are skipped, so this loop never registers one. Every other
            // declared provider is built with its own manifest info.
            if (!"androidx.core.content.FileProvider".equals(info.name)) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                        .create(info);
            }
        }
        // Only the authority is set, which is enough to make uris on that authority resolve to
        // this provider.
        ProviderInfo storage = new ProviderInfo();
        storage.authority = EXTERNAL_STORAGE_AUTHORITY;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(storage);
    }

    /** Settings/AdsConfig, as the Firebase console holds it: showAds, or no field when null. */
    public static void adsConfig(Object showAds) {
        // A null showAds is written as an empty map, so the stored settings lack the showAds field
        // entirely. Any other value, for example false, becomes the only field.
        FirebaseFirestore.f().c("Settings").a("AdsConfig").set(showAds == null
                ? Collections.emptyMap() : Collections.singletonMap("showAds", showAds));
    }

    /** An app is installed whose activity takes ACTION_SEND of the given type, as WhatsApp's does. */
    public static void installShareTarget(ComponentName activity, String type) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Repeat calls for the same component add no second activity, but each call still adds
        // another filter.
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    /**
     * The device runs the given Android version, as the app and its libraries read it
     * ({@code Build.VERSION.SDK_INT}); a test restores its own level after.
     */
    public static void runAndroid(int sdk) {
        // SDK_INT is static, so the value stays for every later test in this JVM until it is set
        // back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Window insets as Android 9 has them: replacing the system window insets with the values
     * that they hold leaves insets equal to them. Android 15's drop their other types, and a
     * nested ViewPager on androidx's older-Android path then asks for the insets at every frame.
     */
    @Implements(WindowInsets.class)
    public static class OlderInsets {
        /**
         * Robolectric injects the WindowInsets instance this shadow belongs to.
         */
        @RealObject
        private WindowInsets real;

        @Implementation
        protected WindowInsets replaceSystemWindowInsets(int left, int top, int right, int bottom) {
            // Insets equality compares all four sides. For example, system insets (0, 63, 0, 0)
            // replaced with (0, 63, 0, 0) hand back the same object with all other inset types
            // kept.
            if (real.getSystemWindowInsets().equals(Insets.of(left, top, right, bottom))) {
                return real;
            }
            // Any other values go to the framework's own method through @Direct, which bypasses
            // this shadow and so avoids calling it again.
            return Reflector.reflector(Replace.class, real).replaceSystemWindowInsets(left, top, right, bottom);
        }
    }

    @ForType(WindowInsets.class)
    interface Replace {
        @Direct
        WindowInsets replaceSystemWindowInsets(int left, int top, int right, int bottom);
    }
}
