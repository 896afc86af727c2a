/*
 * Millisecond time constants and helpers for the current time and relative time strings.
 */
package so.libart.utils;

import android.text.format.DateUtils;

public class TimeUtils {

    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * 1000;
    public static final long HOUR = 60 * MINUTE;
    public static final long HALF_DAY = 12 * HOUR;
    /**
     * Equals 86,400,000 ms.
     */
    public static final long DAY = 2 * HALF_DAY;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format(long time) {
        long now = now();
        // Gives a relative phrase measured from now with minute resolution and abbreviated month
        // names.
        return DateUtils.getRelativeTimeSpanString(time, now, MINUTE, DateUtils.FORMAT_ABBREV_MONTH).toString();
    }

}
