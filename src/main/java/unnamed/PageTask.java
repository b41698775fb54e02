/*
 * Records one page view: it moves the stored referer and page depth forward and, when allowed,
 * reports a page JSON through ReportFacade under the current session id. The referer and depth
 * advance on every run, whether or not the page is reported. Any exception is recorded as a
 * "dcsdk" event with its stack trace instead of propagating.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

final class PageTask implements Runnable {
   final Context context;
   final String pageName;
   final long startTime;
   final long endTime;
   final String origin;

   PageTask(Context context, String pageName, long startTime, long endTime, String origin) {
      this.context = context;
      this.pageName = pageName;
      this.startTime = startTime;
      this.endTime = endTime;
      this.origin = origin;
   }

   @Override
   public void run() {
      try {
          if (!StatAgent.initialized) {
              StatAgent.initialize(this.context);
          }

          // The previous page becomes this view's referer, and this page is stored as the referer
          // for the next view; the referer is null on the first view.
          String referer = ValueCache.getString(this.context, "prePage", (String) null);
          ReportUtils.logDebug("QHStatAgent", "referer=" + referer);
          ValueCache.putString(this.context, "prePage", this.pageName);
          ReportUtils.logDebug("QHStatAgent", "setReferer=" + this.pageName);
          // Depth reads as 1 when unset and is stored one higher, so successive views give 1, 2, 3
          // until a new session removes the key.
          long pageDepth = ValueCache.getLong(this.context, "PageDepths", 1L);
          ReportUtils.logDebug("QHStatAgent", "pageDepths=" + pageDepth);
          ValueCache.putLong(this.context, "PageDepths", pageDepth + 1L);
          long duration = this.startTime - this.endTime;
          // Reporting needs bit 11 of the item limiter set and the "activity" sample check to
          // pass.
          if (GlobalConfig.getItemLimiter(this.context).isFlagSet(11) && GlobalConfig.isSampled(this.context, "activity")) {
              // The stored upload level for the Page kind, default "L5", is turned into a
              // ReportPriority by name; a name that is not a constant throws and lands in the
              // catch below.
              String pageJson = ValueCache.getString(this.context, "DataUploadLevel" + PageKind.Page.name(), "L5");
              JSONObject jsonObject = StatAgent.buildSessionJson(this.pageName, this.endTime,
                      this.startTime, duration, this.origin, referer, pageDepth);
              ReportUtils.logDebug("QHStatAgent", jsonObject.toString());
              ReportFacade.reportActivity(this.context, SessionManager.getSessionId(this.context),
                      jsonObject, ReportPriority.valueOf(pageJson));
              // In debug mode with a network available, the queue is flushed right away.
              if (StatAgent.isDebugModeEnabled(this.context)) {
                  if (ReportUtils.isNetworkAvailable(this.context)) {
                      ReportUtils.logDebug("activityInfo", jsonObject.toString());
                      AgentManager.flush();
                  }
              }
          } else {
              ReportUtils.logDebug("QHStatAgent", "ActivityFlag:" + GlobalConfig.getItemLimiter(this.context).isFlagSet(11)
                      + ",shouldReport:" + GlobalConfig.isSampled(this.context, "activity"));
          }
      } catch (Exception e) {
          StatAgent.recordEvent(this.context, ReportUtils.getStackTraceString(e), "dcsdk");
      }

   }
}
