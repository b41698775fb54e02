/*
 * Tracks one usage session: per-activity summed durations, create, pause and terminate times, and
 * down and up traffic measured against a baseline read from ReportUtils.getTrafficStats. A session
 * is either built fresh, where init sets the times to now and takes the current counters as
 * baseline, or rebuilt from the JSON that toString writes. addActivity moves the pause time and
 * folds traffic since the baseline into the totals; terminate closes the session and adds the
 * final traffic delta. toJson(true) keeps the baselines and pause time needed to resume, while
 * toJson(false) leaves them out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
   /**
    * Maps an activity name to its summed duration as a Long; it is written to and read from the
    * "activity" JSON object.
    */
   private HashMap activityMap;
   /**
    * Counter readings that the next traffic delta is measured from.
    */
   private long beginDownTraffic;
   private long beginUpTraffic;
   private long createTime;
   private long downTraffic;
   private long pauseTime;
   private String sessionId;
   private long terminateTime;
   private long upTraffic;

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public Session(Context context) {
      this.activityMap = new HashMap();
      this.init(context);
   }

   /**
    * Calls init first, so any field missing from the JSON, or not yet read when a JSONException
    * stops parsing, keeps init's value; the exception is printed and the partly filled session is
    * kept.
    */
   public Session(Context context, String json) {
      try {
         this.init(context);
         JSONObject object = new JSONObject(json);
         this.sessionId = object.getString("session");
         this.createTime = encodeTime(object.getLong("createTime"));
         this.terminateTime = encodeTime(object.getLong("terminateTime"));
         if(object.has("pauseTime")) {
            this.pauseTime = encodeTime(object.getLong("pauseTime"));
         } else {
            // Without a stored pause time, the session counts as paused at its creation.
            this.pauseTime = this.createTime;
         }

         if(object.has("dntr")) {
            this.downTraffic = object.getLong("dntr");
         }

         if(object.has("uptr")) {
            this.upTraffic = object.getLong("uptr");
         }

         if(object.has("beginDntr")) {
            this.beginDownTraffic = object.getLong("beginDntr");
         }

         if(object.has("beginUptr")) {
            this.beginUpTraffic = object.getLong("beginUptr");
         }

         JSONObject activityJson = object.getJSONObject("activity");
         Iterator iterator = activityJson.keys();

         while(iterator.hasNext()) {
            String activityName = iterator.next().toString();
            this.activityMap.put(activityName, activityJson.getLong(activityName));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Adds duration to the total for activityName; for example, 3000 then 2000 for the same name
    * gives 5000. The pause time becomes now, and traffic is folded in so the baseline follows each
    * call.
    */
   public void addActivity(Context context, String activityName, long duration) {
      this.pauseTime = System.currentTimeMillis();
      if(this.activityMap.containsKey(activityName)) {
         this.activityMap.put(activityName, ((Long)this.activityMap.get(activityName)).longValue() + duration);
      } else {
         this.activityMap.put(activityName, duration);
      }

      this.accumulateTraffic(context);
   }

   public boolean isSessionEmpty() {
      return TextUtils.isEmpty(this.sessionId);
   }

   /**
    * Clears the activity map, zeroes the traffic totals and takes the current counters as
    * baseline; sessionId is left unchanged.
    */
   public void init(Context context) {
      if(this.activityMap == null) {
         this.activityMap = new HashMap();
      } else {
         this.activityMap.clear();
      }

      this.downTraffic = 0L;
      this.upTraffic = 0L;
      this.createTime = System.currentTimeMillis();
      this.pauseTime = System.currentTimeMillis();
      HashMap trafficStats = ReportUtils.getTrafficStats(context);
      this.beginDownTraffic = ((Long)trafficStats.get("dn")).longValue();
      this.beginUpTraffic = ((Long)trafficStats.get("up")).longValue();
   }

   /**
    * Moves the baseline to the current counters without changing the totals, so traffic since the
    * last baseline is not counted.
    */
   public void resetTrafficBaseline(Context context) {
      HashMap trafficStats = ReportUtils.getTrafficStats(context);
      this.beginDownTraffic = ((Long)trafficStats.get("dn")).longValue();
      this.beginUpTraffic = ((Long)trafficStats.get("up")).longValue();
   }

   /**
    * With a baseline of down 1000 and a current reading of 1500, downTraffic grows by 500 and the
    * baseline becomes 1500.
    */
   protected void accumulateTraffic(Context context) {
      HashMap trafficStats = ReportUtils.getTrafficStats(context);
      long currentDown = ((Long)trafficStats.get("dn")).longValue();
      long currentUp = ((Long)trafficStats.get("up")).longValue();
      long downDelta = currentDown - this.beginDownTraffic;
      long upDelta = currentUp - this.beginUpTraffic;
      // A negative delta means the counters were reset, so only the baseline is refreshed
      if(downDelta >= 0L && upDelta >= 0L) {
         this.downTraffic += currentDown - this.beginDownTraffic;
         this.upTraffic += currentUp - this.beginUpTraffic;
      } else {
         this.resetTrafficBaseline(context);
      }

      // Both branches end with the baseline at the current reading, so the next call measures from
      // here.
      this.beginDownTraffic = currentDown;
      this.beginUpTraffic = currentUp;
   }

   /**
    * The end time is the last pause when one was set, otherwise now; the traffic since the
    * baseline is added to the totals, and the baseline itself is not moved.
    */
   public void terminate(Context context) {
      if(this.pauseTime > 0L) {
         this.terminateTime = this.pauseTime;
      } else {
         this.terminateTime = System.currentTimeMillis();
      }

      HashMap trafficStats = ReportUtils.getTrafficStats(context);
      long currentDown = ((Long)trafficStats.get("dn")).longValue();
      long currentUp = ((Long)trafficStats.get("up")).longValue();
      // Counters below the baseline mean they were reset, so the stored totals are kept as they are
      if(currentDown >= this.beginDownTraffic && currentUp >= this.beginUpTraffic) {
         long downTraffic = this.downTraffic;
         this.downTraffic = currentDown - this.beginDownTraffic + downTraffic;
         long upTraffic = this.upTraffic;
         this.upTraffic = currentUp - this.beginUpTraffic + upTraffic;
      }
   }

   /**
    * includeState true gives the persisted form that the JSON constructor reads back; false omits
    * the baselines and pauseTime, and is the form SessionManager reports.
    */
   public JSONObject toJson(boolean includeState) {
      JSONObject activityJson = new JSONObject();
      JSONObject object = new JSONObject();
      Iterator iterator = this.activityMap.keySet().iterator();

      try {
         while(iterator.hasNext()) {
            String activityName = iterator.next().toString();
            activityJson.put(activityName, this.activityMap.get(activityName));
         }

         object.put("session", this.sessionId);
         object.put("dntr", this.downTraffic);
         object.put("uptr", this.upTraffic);
         if(includeState) {
            object.put("beginDntr", this.beginDownTraffic);
            object.put("beginUptr", this.beginUpTraffic);
            object.put("pauseTime", this.pauseTime);
         }

         object.put("createTime", encodeCreateTime(this.createTime));
         object.put("terminateTime", encodeCreateTime(this.terminateTime));
         object.put("activity", activityJson);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return object;
   }

   @Override
   public String toString() {
      return this.toJson(true).toString();
   }

   /**
    * Both time helpers return their input unchanged, so stored and reported times are plain
    * millisecond values.
    */
   private static long encodeCreateTime(long time) {
      return time;
   }

   private static long encodeTime(long time) {
      return time;
   }
}
