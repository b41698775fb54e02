/*
 * Turns push-message and activation events into string-keyed maps and hands each map to the
 * dotting manager to be sent immediately. All three public entry points funnel into sendMessage.
 * Each passes null or -1 for the fields it does not supply, and the map helpers then decide which
 * of those entries are added.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;

public class ActiveReporter {
  public static void reportPushMessage(PushMessage message, boolean exposure) {
    if (message != null) {
      // Exposure is encoded as "1" or "0", show status is always "1", and show time is the current
      // wall-clock millis; hit and wait times are passed as -1.
      sendMessage(DottingType.push, message.getId(), exposure ? "1" : "0", "1", Calendar.getInstance().getTimeInMillis(), message.getBodyType(), -1, -1, null, null);
    }
  }

  @SuppressWarnings("boxing")
  public static void reportPush(String msgId, String body_type,Long hit_time,Long wait_time){
    if (msgId != null) {
      // Show switch, status and time are left as null or -1, so only the id, body type and the two
      // timings are supplied.
      sendMessage(DottingType.push, msgId, null, null, -1, body_type, hit_time, wait_time, null, null);
    }
  }

  public static void reportActive(String activemode, String whoormhom) {
    sendMessage(DottingType.active, null, null, null, -1, null, -1, -1, activemode, whoormhom);
  }
  
  /**
   * Null strings and -1 longs act as "not supplied" markers for the putIfNotNull and
   * putLongIfNonNegative helpers below.
   */
  private static void sendMessage(DottingType mode, String msgid, String showswitch, String showstatus, long showtime, String body_type, long hit_time, long wait_time,String activemode, String whoormhom) {
    HashMap<String, String> map = new HashMap<String, String>();
    DottingMapUtil.putIfNotNull(map, "msg_id", msgid);
    DottingMapUtil.putIfNotNull(map, "show_switch", showswitch);
    DottingMapUtil.putIfNotNull(map, "show_status", showstatus);
    DottingMapUtil.putLongIfNonNegative(map, "show_time", showtime);
    DottingMapUtil.putLongIfNonNegative(map, "hit_time", hit_time);
    DottingMapUtil.putIfNotNull(map, "body_type", body_type);
    DottingMapUtil.putLongIfNonNegative(map, "wait_time", wait_time);
    DottingMapUtil.putIfNotNull(map, "activeMode", activemode);
    DottingMapUtil.putIfNotNull(map, "whoOrWhom", whoormhom);
    DottingManager.getInstance().sendImmediately(mode, map, null);
  }

}
