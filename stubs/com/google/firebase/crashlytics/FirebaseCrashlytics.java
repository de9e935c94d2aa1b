// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: there is no crash-report service here,
// so keys, messages and exceptions go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "key " + key + " = " + value);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Only logs here, whereas Crashlytics records it as a non-fatal report sent with a later
     * upload.
     */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
