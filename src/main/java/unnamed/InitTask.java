/*
 * Runnable that runs StatAgent.checkReport and records any exception as a "dcsdk" event with its
 * stack trace.
 */
package unnamed;

import android.content.Context;

final class InitTask implements Runnable {
   final Context context;
   
   InitTask(Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      try {
          StatAgent.checkReport(this.context);
      } catch (Exception e) {
          StatAgent.recordEvent(this.context, ReportUtils.getStackTraceString(e), "dcsdk");
      }
   }
}
