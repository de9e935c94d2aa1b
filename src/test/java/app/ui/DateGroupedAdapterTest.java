/*
 * Checks how DateGroupedAdapter builds its entries. Files stay in the given order, today's
 * statuses come without a header, and a "N days ago" string is inserted before each earlier day;
 * entries that are not File objects are dropped. It also checks that DateUtils.isSameDay compares
 * calendar days rather than elapsed hours, and that the day count holds across the night the
 * clocks go forward.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DateUtils;

import com.galrifen.status.saver.Device;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateGroupedAdapterTest {
    private static final long HOUR = 3_600_000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file in the temporary folder and sets its modification time, which is the time
     * the adapter groups by.
     */
    private File status(String name, long modified) throws Exception {
        File file = folder.newFile(name);
        file.setLastModified(modified);
        return file;
    }

    private static Date day(int year, int month, int day, int hour) {
        // GregorianCalendar months are zero-based, and the date is built in the default time zone.
        return new GregorianCalendar(year, month, day, hour, 0).getTime();
    }

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @Test
    public void aHeaderWithTheAgeInDaysOpensEachEarlierDay() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        File now = status("now.jpg", System.currentTimeMillis());
        // Twelve hours before today's midnight falls on yesterday, giving "1 days ago". Sixty and
        // 66 hours before fall at 12:00 and 06:00 three days ago, so both share one "3 days ago"
        // header.
        File yesterday = status("yesterday.mp4", today - 12 * HOUR);
        File evening = status("evening.jpg", today - 60 * HOUR);
        File morning = status("morning.jpg", today - 66 * HOUR);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

        DateGroupedAdapter adapter = new DateGroupedAdapter(activity,
                Arrays.asList(now, yesterday, "not a file", evening, morning), null);

        // Today's statuses come first without a header; only File entries are kept.
        assertEquals(Arrays.asList(now, "1 days ago", yesterday, "3 days ago", evening, morning),
                adapter.entries);
        // A file row has view type 0 and a header row has view type 4.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(4, adapter.getItemViewType(1));

        assertTrue(DateUtils.isSameDay(day(2024, Calendar.MARCH, 1, 0), day(2024, Calendar.MARCH, 1, 23)));
        // Feb 29 at 23:00 and Mar 1 at 00:00 are one hour apart but fall on different days.
        assertFalse(DateUtils.isSameDay(day(2024, Calendar.MARCH, 1, 0), day(2024, Calendar.FEBRUARY, 29, 23)));
        // The same day of the year (the 60th) in two years.
        assertFalse(DateUtils.isSameDay(day(2023, Calendar.MARCH, 1, 12), day(2024, Calendar.FEBRUARY, 29, 12)));

        // Days count whole across the night the clocks go forward: in a zone on summer time now,
        // a status from the last day before summer time began.
        TimeZone zone = TimeZone.getTimeZone("America/New_York");
        // The zone must be on summer time now. New York is tried first; if it is not, Sydney is
        // used, since its seasons are reversed.
        if (!zone.inDaylightTime(new Date())) zone = TimeZone.getTimeZone("Australia/Sydney");
        // The adapter reads the default zone, so the test sets it here.
        TimeZone.setDefault(zone);
        Calendar before = Calendar.getInstance(zone);
        before.set(Calendar.HOUR_OF_DAY, 12);
        int days = 0;
        // Steps back one day at a time, at noon so no step lands in the skipped hour, until the
        // date is before summer time began. days is the number of steps taken.
        while (zone.inDaylightTime(before.getTime())) {
            before.add(Calendar.DAY_OF_MONTH, -1);
            days++;
        }
        File winter = status("winter.jpg", before.getTimeInMillis());
        // The header must match that whole-day count. The 23-hour day on the skipped night must
        // not drop a day.
        assertEquals(Arrays.asList(days + " days ago", winter),
                new DateGroupedAdapter(activity, Arrays.asList(winter), null).entries);
    }
}
