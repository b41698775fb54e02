package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers: the current time, a readable time stamp, and the calendar-day distance between two times.
 */
public class TimeFormatter {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** Whole calendar days from the day of {@code earlier} to the day of {@code later} (local time). */
    public static long daysBetween(long later, long earlier) {
        return Math.round((dayStart(later) - dayStart(earlier)) / (24.0 * 60 * 60 * 1000));
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
