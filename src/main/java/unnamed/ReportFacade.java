/*
 * Gives callers one static front to a single FileReportStore. Each method lazily initializes the
 * shared store field, then delegates to one store call. Report methods write a record and then run
 * applyReportPolicy, which may send at once. Reading and removal go through getReports,
 * removeReport, removeEntry and filterReports. Collection and sending of stored reports are left
 * to the caller or the scheduler.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Static entry point; every call initializes the store on first use.
 */
public class ReportFacade {


    /**
     * Null until the first call reaches init; after that every method delegates to the same
     * FileReportStore instance.
     */
    private static EventStore store;


    public static void init(Context context) {
        // FileReportStore.init must run before getInstance, which throws IllegalArgumentException
        // while no instance exists. Only the first context's package name sets the file paths.
        FileReportStore.init(context);
        store = FileReportStore.getInstance();
    }

    public static void sendHeader(Context context, JSONObject header, long type, ReportPriority level) {
        if (store == null) {
            init(context);
        }
        store.scheduleRecord(context, header, type, level);
        // A type 1 header does not trigger the report policy; other types do.
        if (type != 1) {
            applyReportPolicy(context);
        }
    }

    public static void reportException(Context context, String message, JSONObject exception) {
        if (store == null) {
            init(context);
        }
        // Exceptions always go to the plain L5 log file under the "exception" session type, with
        // message as the session id, so records with the same message share one array.
        store.sendRecord(context, "exception", message, exception, ReportPriority.L5);
        applyReportPolicy(context);
    }

    public static void reportTerminate(Context context, JSONObject terminate) {
        if (store == null) {
            init(context);
        }
        // Terminate records all append to one top-level "terminate" array in the open L5 record.
        store.queueRecord(context, "terminate", terminate, ReportPriority.L5);
        applyReportPolicy(context);
    }

    public static void reportActivity(Context context, String sessionTime, JSONObject activity,
                                      ReportPriority priority) {
        if (store == null) {
            init(context);
        }
        store.sendRecord(context, "activity", sessionTime, activity, priority);
        applyReportPolicy(context);
    }

    public static boolean hasReportToSend(Context context) {
        if (store == null) {
            init(context);
        }
        return store.isEnabled(context);
    }

    public static List getReports(Context context) {
        if (store == null) {
            init(context);
        }
        // Loading first moves pending log data into the backup. The returned strings are still
        // compressed lines, and passing one back to removeReport drops that exact line.
        return store.loadEvents(context);
    }

    public static void removeReport(Context context, String packageName) {
        if (store == null) {
            init(context);
        }
        store.deleteEvent(context, packageName);
    }

    public static void removeEntry(Context context,String timeStamp){
        if (store == null) {
            init(context);
        }
        // The key is removed only from each log file's open record; lines already in the backup
        // keep it.
        store.deleteSession(context, timeStamp);
    }

    public static void filterReports(Context context,SwitchBits flags){
        if (store == null) {
            init(context);
        }
        store.saveEvent(context, flags);

    }


    /**
     * Policy mode 1 sends at once and then schedules the next run after the configured sleep time.
     * Any exception is swallowed, so callers are never interrupted.
     */
    public static void applyReportPolicy(Context c) {
        try {
            int reportPolicyMode = ReportUtils.getReportPolicy(c);
            ReportUtils.logDebug("QHStore", "getReportPolicyMode=" + reportPolicyMode);
            if (reportPolicyMode == 1) {
                long toSleep = GlobalConfig.getReportToSleepTimes(c);
                ReportScheduler.forContext(c).sendNow();
                ReportScheduler.forContext(c).scheduleSend(toSleep);
            }
        } catch (Exception e) {
            if (StatAgent.isDebug())
                e.printStackTrace();
        }
    }


}
