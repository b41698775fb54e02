/*
 * Runnable that hands a key and value to StatAgent.reportError, and records any exception as a
 * "dcsdk" event carrying its stack trace.
 */
package unnamed;

import android.content.Context;

final class EventTask implements Runnable {
   final Context context;
   final String key;
   final String value;
   
   EventTask(Context context, String key, String value) {
      this.context = context;
      this.key = key;
      this.value = value;
   }

   @Override
   public void run() {
      try {
          StatAgent.reportError(this.context, this.key, this.value);
      } catch (Exception e) {
          StatAgent.recordEvent(this.context, ReportUtils.getStackTraceString(e), "dcsdk");
      }
   }
}
