/*
 * Runnable that passes an event name, value and duration to StatAgent.recordSession. Any exception
 * is caught and recorded as a "dcsdk" event carrying its stack trace, rather than thrown to the
 * runner.
 */
package unnamed;

import android.content.Context;

final class TimedSendTask implements Runnable {
   final Context context;
   final String eventName;
   final long eventValue;
   final long eventDuration;
   
   TimedSendTask(Context context, String eventName, long eventValue, long eventDuration) {
      this.context = context;
      this.eventName = eventName;
      this.eventValue = eventValue;
      this.eventDuration = eventDuration;
   }

   @Override
   public void run() {
      try {
         StatAgent.recordSession(this.context, this.eventName, this.eventValue, this.eventDuration);
      } catch (Exception e) {
         StatAgent.recordEvent(this.context, ReportUtils.getStackTraceString(e), "dcsdk");
      }

   }
}
