package com.galrifen.status.saver;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.ads.PrefsManager;

import com.android.externalstorage.ExternalStorageProvider;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Plays the device's part at the app's start, for the launcher and the tests. */
public final class Device {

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
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
                .providers;
        for (ProviderInfo info : providers) {
            if (!"androidx.core.content.FileProvider".equals(info.name)) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                        .create(info);
            }
        }
        ProviderInfo storage = new ProviderInfo();
        storage.authority = EXTERNAL_STORAGE_AUTHORITY;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(storage);
    }
}
