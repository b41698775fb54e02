/*
 * Time checks backed by ValueCache longs. One pair stores a millisecond timestamp and tests
 * whether enough whole seconds have passed since it; the other stores the day of year and tests
 * whether it is still that day. Callers mark with markTime or setCurrentDate and later test with
 * the matching check on the same key.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public class TimeGate {
   /**
    * Elapsed time is cut to whole seconds before comparing, so 59999 ms against an interval of 60
    * gives 59 and returns false. An unset key reads as 0, so the check passes.
    */
   public static boolean isIntervalElapsed(Context context, String key, long intervalSeconds) {
      long lastTime = ValueCache.getLong(context, key, 0L);
      long elapsed = System.currentTimeMillis() - lastTime;
      ReportUtils.logDebug("TimeCache", "checkInterval:" + key + "," + elapsed / 1000L + "-" + intervalSeconds);
      boolean elapsedEnough;
      if(elapsed / 1000L >= intervalSeconds) {
         elapsedEnough = true;
      } else {
         elapsedEnough = false;
      }

      return elapsedEnough;
   }

   public static void markTime(Context context, String key) {
      ValueCache.putLong(context, key, System.currentTimeMillis());
   }

   // Compares the stored day of year with today's
   public static boolean isSameDate(Context context, String key) {
      long storedDay = ValueCache.getLong(context, key, 0L);
      long today = Calendar.getInstance().get(6);
      ReportUtils.logDebug("TimeCache", "checkDateIsSame:" + key + "," + today + "-" + storedDay);
      boolean same;
      if(today == storedDay) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   /**
    * Stores only the day of year, from 1 to 366, without the year.
    */
   public static void setCurrentDate(Context context, String key) {
      long today = Calendar.getInstance().get(6);
      ReportUtils.logDebug("TimeCache", "setCurrentDate:" + key + "," + today);
      ValueCache.putLong(context, key, today);
   }
}
