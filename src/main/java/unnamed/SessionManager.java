/*
 * Keeps the current session in ValueCache under the scope "QH_SDK_sessionID": its JSON form, its
 * id and the time it was last saved. checkAndRenewSession decides from that save time whether the
 * session has expired. When it has, the old session is terminated and possibly reported, a new one
 * is created, and the page referer, depth and session counters are updated. Each load parses a new
 * Session from the stored JSON, so changes last only once written back with putScopedString.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class SessionManager {
   /**
    * Returns an empty string, never null, when no id has been stored.
    */
   public static String getSessionId(Context context) {
      String sessionId = ValueCache.getScopedString("QH_SDK_sessionID", context, "session_id", null);
      return sessionId == null?"":sessionId;
   }

   /**
    * Does nothing when no session JSON is stored; otherwise the updated session is saved back in
    * its full state form.
    */
   public static void addActivity(Context context, String activityName, long duration) {
      Session session = loadSession(context);
      if(session != null) {
         session.addActivity(context, activityName, duration);
         ValueCache.putScopedString("QH_SDK_sessionID", context, "session_json", session.toString());
         ReportUtils.logDebug("Session", session.toString());
      }

   }

   /**
    * Returns null when nothing is stored; a malformed string still yields a Session built by the
    * JSON constructor.
    */
   private static Session loadSession(Context context) {
      String sessionJson = ValueCache.getScopedString("QH_SDK_sessionID", context, "session_json", (String)null);
      return sessionJson != null?new Session(context, sessionJson):null;
   }

   /**
    * Returns true when a new session was created. For example, with a continue window of 30000 ms
    * and 45000 ms since the last save, the old session is closed and a new one begins; with 15000
    * ms it is kept and, being past 10000 ms, its traffic baseline is reset.
    */
   public static boolean checkAndRenewSession(Context context) {
      long todaySession = 1L;
      long now = System.currentTimeMillis();
      long lastSaveTime = ValueCache.getScopedLong("QH_SDK_sessionID", context, "session_save_time", 0L);
      ReportUtils.logDebug("Session", "上次会话时间为" + lastSaveTime);
      boolean renewed;
      if(now - lastSaveTime > GlobalConfig.getContinueSessionMillis(context)) {
         Session session = loadSession(context);
         ReportUtils.logDebug("Session", "Session已超时" + (now - lastSaveTime) + "毫秒，生成新Session，SessionContinueMillis=" + GlobalConfig.getContinueSessionMillis(context));
         if(session != null && !session.isSessionEmpty()) {
            session.terminate(context);
            // Termination is reported only when bit 12 of the item limiter is set; in debug mode
            // with a network available, the queue is flushed at once.
            if(GlobalConfig.getItemLimiter(context).isFlagSet(12)) {
               ReportUtils.logDebug("Session", session.toJson(false).toString());
               ReportFacade.reportTerminate(context, session.toJson(false));
               if(StatAgent.isDebugModeEnabled(context) && ReportUtils.isNetworkAvailable(context)) {
                  AgentManager.flush();
               } else {
                  ReportUtils.logDebug("Session", session.toString());
               }
            }
         }

         createSession(context);
         // A new session starts with no referer, and its page depth falls back to its default.
         ValueCache.remove(context, "prePage");
         ValueCache.remove(context, "PageDepths");
         // TotalSession grows by one on each renewal; TodaySession is 1 on a new day and otherwise
         // the stored count plus one, so 4 becomes 5.
         long totalSession = ValueCache.getLong(context, "TotalSession", 0L);
         long storedTodaySession = ValueCache.getLong(context, "TodaySession", 0L);
         totalSession = 1L + totalSession;
         // The daily counter restarts when the stored day of year differs from today
         if(!TimeGate.isSameDate(context, TimeKey.TodayNumber.name())) {
            TimeGate.setCurrentDate(context, TimeKey.TodayNumber.name());
         } else {
            todaySession = 1L + storedTodaySession;
         }

         ValueCache.putLong(context, "TotalSession", totalSession);
         ValueCache.putLong(context, "TodaySession", todaySession);
         renewed = true;
      } else {
         // Within the window, a gap of more than 10000 ms moves the traffic baseline to the
         // current counters, so traffic during the gap is not added to the session; the save time
         // is not updated here.
         if(now - lastSaveTime > 10000L) {
            ReportUtils.logDebug("Session", "Session已重新记录当前流量，time=" + (now - lastSaveTime));
            Session session = loadSession(context);
            if(session != null && !session.isSessionEmpty()) {
               session.resetTrafficBaseline(context);
               ValueCache.putScopedString("QH_SDK_sessionID", context, "session_json", session.toString());
            }
         }

         renewed = false;
      }

      return renewed;
   }

   /**
    * Returns the reporting form, or null when no session is stored or its id is empty.
    */
   public static JSONObject getSessionJson(Context context) {
      Session session = loadSession(context);
      return session != null && !session.isSessionEmpty()?session.toJson(false):null;
   }

   /**
    * The id is the MD5 of the app key followed by the current time. The session JSON, the id and
    * the save time are all written, so the next checkAndRenewSession measures from now.
    */
   public static Session createSession(Context context) {
      String appKey = ReportUtils.getAppKey(context);
      Session session = new Session(context);
      String sessionId = Md5Utility.md5(appKey + ReportUtils.getCurrentTime());
      session.setSessionId(sessionId);
      ValueCache.putScopedString("QH_SDK_sessionID", context, "session_json", session.toString());
      ValueCache.putScopedString("QH_SDK_sessionID", context, "session_id", sessionId);
      saveSessionTime(context);
      return session;
   }

   /**
    * Failures while storing are swallowed and printed only in debug mode.
    */
   public static void saveSessionTime(Context context) {
      try {
         long now = System.currentTimeMillis();
         ValueCache.putScopedLong("QH_SDK_sessionID", context, "session_save_time", now);
         ReportUtils.logDebug("Session", "更新会话时间为" + now);
      } catch(Exception e) {
         if(StatAgent.isDebug()) {
            e.printStackTrace();
         }
      }

   }
}
