/*
 * Checks the name-based kind tests of MediaTypes on both File and string paths. Also checks that
 * usesDocumentTree switches on at Android 11 (API 30) and is off on API 29.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaTypesTest {

    @Test
    public void kindsByNameAndStorageModeFromAndroid11() {
        assertTrue(MediaTypes.isImage(new File("/s/.Statuses/A.JPG")));
        assertTrue(MediaTypes.isImage("/tree/primary:x/document/primary:x/b.png"));
        // Only a dotted extension counts, matched without regard to case, so "A.JPG" and "c.Mp4"
        // match. A bare "jpg" name does not match, and neither does a trailing ".tmp" after
        // ".mp4".
        assertFalse(MediaTypes.isImage("/s/jpg"));
        assertTrue(MediaTypes.isVideo("/s/c.Mp4") && MediaTypes.isVideo(new File("d.mkv")));
        assertFalse(MediaTypes.isVideo("/s/c.mp4.tmp"));
        assertTrue(MediaTypes.isAudio(new File("e.opus")) && MediaTypes.isSupportedMedia(new File("e.opus")));
        // A null File is accepted and reported as not audio rather than throwing.
        assertFalse(MediaTypes.isSupportedMedia(new File("notes.txt")) || MediaTypes.isAudio((File) null));
        assertTrue(MediaTypes.isPlayablePath("f.3gp") && !MediaTypes.isPlayablePath("g.mp3"));
        // Only the last name is checked for a leading dot, so a dotted parent folder such as "/.s"
        // does not hide the files inside it.
        assertTrue(MediaTypes.isHiddenFile("/s/.Statuses/.nomedia") && !MediaTypes.isHiddenFile("/.s/a.jpg"));
        assertTrue(MediaTypes.isTempFile(new File("h.TMP")) && MediaTypes.isTempFile("i.temp"));
        assertFalse(MediaTypes.isTempFile("tmp"));

        // SDK_INT is a static field shared by every test in the JVM, so its real value is saved
        // here and put back in finally.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
            assertFalse(MediaTypes.usesDocumentTree());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
            assertTrue(MediaTypes.usesDocumentTree());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
