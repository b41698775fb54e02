package unnamed;

import java.util.Locale;

/**
 * Shows a play position or length given in milliseconds as m:ss, or h:mm:ss from an hour on.
 */
public class TimeFormat {
    public static String formatTime(int millis) {
        int total = Math.max(0, millis) / 1000;
        int hours = total / 3600;
        int minutes = total / 60 % 60;
        int seconds = total % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
