/*
 * Declares what a report store offers. It can record data by name, label and ReportPriority,
 * schedule a record with a tt value, save SwitchBits, load stored events as a raw List, delete
 * events or sessions, and report whether it is enabled.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public interface EventStore
{
  public abstract void deleteEvent(Context context, String event);

  public abstract void deleteSession(Context context, String session);

  public abstract boolean isEnabled(Context context);

  public abstract List loadEvents(Context context);

  public abstract void queueRecord(Context context, String name, JSONObject data, ReportPriority priority);

  public abstract void saveEvent( Context context,  SwitchBits switchBits);
  
  public abstract void scheduleRecord(Context context, JSONObject data, long tt, ReportPriority priority);

  public abstract void sendRecord(Context context, String name, String label, JSONObject data, ReportPriority priority);
}
