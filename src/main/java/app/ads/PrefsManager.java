/*
 * Wraps a single private SharedPreferences file with typed getters and setters. Every write goes
 * through apply, which updates memory at once and writes to disk in the background.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    /**
     * Static and reassigned by each constructor call, so every instance reads and writes through
     * the last handle created, which points at the same file.
     */
    public static SharedPreferences preferences;
    public static PrefsManager instance;

    public PrefsManager(Context context) {
        preferences = context.getSharedPreferences("sp_save_video_status", Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized. Only the context from the first call is used, and later contexts are
     * ignored.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // String.valueOf turns a null key into the text "null". getString, putInt and putString
        // pass their keys unchanged.
        return preferences.getBoolean(String.valueOf(key), defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(String.valueOf(key), defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(String.valueOf(key), value);
        edit.apply();
    }

    /**
     * A null value throws NullPointerException on unboxing before apply runs, so nothing is
     * written.
     */
    public void putInt(String key, Integer value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }
}
