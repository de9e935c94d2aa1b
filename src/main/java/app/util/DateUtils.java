/*
 * Compares the era, year and day-of-year fields in local time rather than the instants, so 09:00
 * and 22:00 of one date match while 23:59 and 00:01 of the next day do not.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils {

    /**
     * True when both dates fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
