/*
 * Replaces the base context of each subclassed activity before it is used, passing the stored
 * language code through StatusUtils.wrapWithLocale so resources load in that language. The
 * preference is read on every attach.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.PrefsManager;
import app.ads.StatusUtils;

/**
 * The screens built on this take on the language stored under "selected_language" (by the
 * first-run picker or the settings dialog).
 */
public class BaseActivity extends AppCompatActivity {

    // With no language stored, the context is left as it is.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(StatusUtils.wrapWithLocale(newBase,
                PrefsManager.getInstance(newBase).getString("selected_language", "")));
    }
}
