/*
 * Robolectric tests of MultiLanguageActivity. Its list has one row per entry of R.array.languages.
 * Done without a pick shows a toast and stores nothing. Done after a pick writes the language
 * code, a first-time flag and the row index to the sp_save_video_status preferences, finishes, and
 * starts HomeActivity, which then runs in that language. The pick lives in the static
 * LanguageListAdapter.selectedPosition, so setUp resets it to -1 before each test.
 */
package com.galrifen.status.saver.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.status.saver.Device;
import com.galrifen.status.saver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.ui.LanguageListAdapter;

@RunWith(RobolectricTestRunner.class)
public class MultiLanguageActivityTest {

    /**
     * Shadow of the application that records started activities; getNextStartedActivity gives null
     * once none is left.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Device.start();
        LanguageListAdapter.selectedPosition = -1;
    }

    @Test
    public void doneNeedsAPickThenStoresItAndHomeRunsInThatLanguage() {
        MultiLanguageActivity picker = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.languageRecyclerView);
        String[] names = picker.getResources().getStringArray(R.array.languages);
        assertEquals(names.length, list.getAdapter().getItemCount());
        // Row 3 is the language expected to be stored as "es"; its view holder exists because
        // setup() laid the list out.
        RecyclerView.ViewHolder spanish = list.findViewHolderForAdapterPosition(3);
        assertEquals(names[3], ((TextView) spanish.itemView.findViewById(R.id.item_title)).getText());

        picker.doneButton.performClick();
        assertEquals(picker.getString(R.string.please_select_language), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(app.getNextStartedActivity());
        SharedPreferences prefs = picker.getSharedPreferences("sp_save_video_status", 0);
        // The picker's private preferences; the first-time key stays absent until a language is
        // confirmed.
        assertFalse(prefs.contains("language_selected_first_time"));

        spanish.itemView.performClick();
        // A pick makes done fully opaque.
        assertEquals(1.0f, picker.doneButton.getAlpha(), 0f);
        // Runs main-looper work the pick scheduled, up to 1 s ahead, before done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.doneButton.performClick();
        assertEquals("es", prefs.getString("selected_language", null));
        assertTrue(prefs.getBoolean("language_selected_first_time", false));
        // The stored index is the adapter position that was clicked.
        assertEquals(3, prefs.getInt("selected_language_index", -1));
        assertTrue(picker.isFinishing());
        Intent next = app.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // WhatsApp's media folder, as on a phone with WhatsApp (Robolectric's FileObserver throws
        // on a missing folder, where the device's stays silent).
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media").mkdirs();
        // HomeActivity is built from the very intent the picker started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The stored "es" is applied to the activity's own resources.
        assertEquals("es", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The app's own configuration is left as it was.
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration()
                .getLocales().get(0).getLanguage());
    }

    @Test
    public void backDropsThePickAndLeaves() {
        MultiLanguageActivity picker = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.languageRecyclerView);
        // A pick on row 1, then back instead of done.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());

        // A fresh picker still refuses done and starts nothing, so the pick made before back did
        // not survive.
        MultiLanguageActivity again = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        again.doneButton.performClick();
        assertEquals(again.getString(R.string.please_select_language), ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
    }
}
