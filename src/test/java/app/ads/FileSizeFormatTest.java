/*
 * Pins the steps of formatFileSize. Values below 1024 stay in bytes, and each of KB, MB, GB and TB
 * is 1024 times the unit before it, shown with two decimals in the default locale. The test sets
 * that locale and always restores it in finally.
 */
package app.ads;

import static app.ads.StatusUtils.formatFileSize;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSizeFormatTest {

    @Test
    public void sizesStepBy1024WithTwoDecimalsInTheDefaultLocale() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("0 Bytes", formatFileSize(0));
            assertEquals("1023 Bytes", formatFileSize(1023));
            assertEquals("1.00 KB", formatFileSize(1024));
            assertEquals("1.50 KB", formatFileSize(1536));
            // One byte short of 1 MiB stays in KB: 1048575 / 1024 is 1023.999, which rounds to
            // 1024.00 at two decimals.
            assertEquals("1024.00 KB", formatFileSize((1L << 20) - 1));
            assertEquals("1.00 MB", formatFileSize(1L << 20));
            assertEquals("2.50 GB", formatFileSize(5L << 29));
            assertEquals("1.00 TB", formatFileSize(1L << 40));
            // TB is the top unit, so 2^51 bytes shows as 2048.00 TB rather than moving up a unit.
            assertEquals("2048.00 TB", formatFileSize(1L << 51));
            Locale.setDefault(Locale.GERMANY);
            assertEquals("1,50 KB", formatFileSize(1536));
        } finally {
            Locale.setDefault(before);
        }
    }
}
