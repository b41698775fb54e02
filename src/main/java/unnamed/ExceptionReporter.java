/*
 * Merges in-memory exception counts into a content-provider table and turns the stored rows into
 * upload text. saveExceptions runs the merge on the caller's thread or hands it to
 * ExceptionSaveTask, and while a merge is running the static flag makes further calls do nothing.
 * A merge loads every row into an ExceptionMap keyed by type, network type and message, then
 * updates the counts of matching rows or inserts new rows. getExceptionPostfix reads the same
 * table, and DottingUploader deletes every row after a successful send.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Map;

/**
 * Keeps gathered exception counts in the provider at GatherExceptionColumns.contentUri and
 * builds the "msgs=" upload postfix from them.
 */
public class ExceptionReporter {
    /**
     * Row limit checked during merges; because it is public and mutable, changing it changes when
     * the table is wiped.
     */
    public static int maxRecords = 40;
    public static String logTag = "gatherexceptionhelper";
    /**
     * Goes between the fields of one record; each record ends with "||".
     */
    private static String separator = "(%)";
    /**
     * Set to true by saveExceptionsSync when a merge starts and back to false when it ends.
     */
    private static boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        ExceptionReporter.running = running;
    }

    public static void saveExceptions(ContentResolver resolver, ExceptionMap exceptions, Runnable runnable, boolean sync) {
        // A call made while a merge is running is dropped, and its runnable is not run.
        if (!running) {
            if (sync) {
                saveExceptionsSync(resolver, exceptions);
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                ExceptionSaveTask task = new ExceptionSaveTask(resolver, exceptions, runnable);
                // On this path the task runs saveExceptionsSync and then the runnable, both on a
                // background thread.
                task.executeParallel(new Void[0]);
            }
        }
    }

    static void saveExceptionsSync(ContentResolver resolver, ExceptionMap exceptions) {
        // If a provider call throws before running is cleared, running stays true and later
        // saveExceptions calls return without saving.
        setRunning(true);
        ExceptionMap dbExceptions = loadExceptions(resolver);
        if (dbExceptions.size() <= 0) {
            insertAllExceptions(resolver, exceptions);
        } else {
            mergeExceptions(resolver, exceptions, dbExceptions);
        }
        setRunning(false);
    }

    private static void insertAllExceptions(ContentResolver resolver, ExceptionMap exceptions) {
        for (Map.Entry<String, ExceptionItem> entry : exceptions.entrySet()) {
            ExceptionItem item = entry.getValue();
            insertException(resolver, item.getErrorType(), item.getErrorMsg(), item.getNetType(), item.getTimes());
        }
    }

    private static void mergeExceptions(ContentResolver resolver, ExceptionMap exceptions, ExceptionMap dbExceptions) {
        // Once the loaded snapshot holds more than maxRecords entries (41 with the default 40),
        // the table is wiped once and every item is inserted as a new row.
        if (dbExceptions.size() > maxRecords) {
            deleteAllExceptions(resolver);
            dbExceptions = new ExceptionMap();
        }
        // Items whose getKey is empty never match a stored row and are inserted as new rows.
        for (Map.Entry<String, ExceptionItem> entry : exceptions.entrySet()) {
            ExceptionItem item = entry.getValue();
            String key = item.getKey();
            ExceptionItem itemInDb = null;
            if (!TextUtils.isEmpty(key)) {
                itemInDb = dbExceptions.get(key);
            }
            // Same exception already stored: add up the counts
            if (itemInDb != null && item.getTimes() > 0 && itemInDb.getErrorType().equals(item.getErrorType())) {
                Logger.debug(logTag, "insertOrUpdateAllWhenExists-->ItemInDb.getmTimes()=" + itemInDb.getTimes()
                        + "-->exceptionItem.getmTimes()=" + item.getTimes() + "-->exceptionItem.getNetType()=" + item.getNetType());
                // Example: 3 stored plus 2 new writes times=5. The update matches rows by message,
                // type and network type, so every row with that triple gets the same total.
                Integer totalTimes = itemInDb.getTimes() + item.getTimes();
                updateTimes(resolver, item.getErrorType(), item.getErrorMsg(), item.getNetType(), totalTimes);
                continue;
            }
            // An item with no stored match, or with a count of 0 or less, is inserted as a new
            // row.
            insertException(resolver, item.getErrorType(), item.getErrorMsg(), item.getNetType(), item.getTimes());
        }
    }

    /**
     * Rows with an empty type or message give no key and are skipped. Rows with equal keys are
     * folded into one item with summed counts. A query error is printed, and whatever was read so
     * far is returned; the result is never null.
     */
    public static ExceptionMap loadExceptions(ContentResolver resolver) {
        ExceptionMap exceptions = new ExceptionMap();
        Cursor cursor = null;
        try {
            cursor = resolver.query(GatherExceptionColumns.contentUri, new String[]{"errorType", "errorMsg", "times", "nettype"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String errorMsg = cursor.getString(cursor.getColumnIndex("errorMsg"));
                    String errorType = cursor.getString(cursor.getColumnIndex("errorType"));
                    int times = cursor.getInt(cursor.getColumnIndex("times"));
                    String netType = cursor.getString(cursor.getColumnIndex("nettype"));
                    ExceptionItem item = new ExceptionItem(errorType, errorMsg, times, netType);
                    String key = item.getKey();
                    if (TextUtils.isEmpty(key)) {
                        Logger.debug(logTag, "find dbdata error");
                        continue;
                    }
                    exceptions.addException(key, item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exceptions;
    }

    private static void updateTimes(ContentResolver resolver, String errorType, String errorMsg, String netType, int times) {
        ContentValues values = new ContentValues();
        values.put("times", times);
        resolver.update(GatherExceptionColumns.contentUri, values, "errorMsg=? and errorType=? and nettype=?", new String[] {
            errorMsg, errorType, netType
        });
        Logger.debug(logTag, "updateDb (Functional,updateDb):-->errormsg=" + errorMsg + "-->time=" + times + "-->nettype=" + netType);
    }

    private static void insertException(ContentResolver resolver, String errorType, String errorMsg, String netType, int times) {
        ContentValues values = new ContentValues();
        values.put("errorType", errorType);
        values.put("errorMsg", errorMsg);
        values.put("nettype", netType);
        values.put("times", times);
        resolver.insert(GatherExceptionColumns.contentUri, values);
        Logger.debug(logTag, "insertDb (Functional,insertdb): errortype=" + errorType + "-->errormsg=" + errorMsg + "-->time=" + times);
    }

    public static void deleteAllExceptions(ContentResolver resolver) {
        resolver.delete(GatherExceptionColumns.contentUri, null, null);
    }

    public static String getExceptionPostfix() {
        // DottingRecorder's context must be set before the payload is built, because its resolver
        // is used here.
        ExceptionMap exceptions = loadExceptions(DottingRecorder.getContext().getContentResolver());
        if (exceptions != null && exceptions.size() > 0) {
            Logger.debug(logTag, "getExceptioninDbpostfix dbsize=" + exceptions.size());
            StringBuffer postfix = new StringBuffer();
            postfix.append("msgs=");
            for (Map.Entry<String, ExceptionItem> entry : exceptions.entrySet()) {
                ExceptionItem item = entry.getValue();
                int times = item.getTimes();
                // Example: type E, message m, network wifi and count 2 append
                // "errorType=E(%)errorMsg=m(%)wifi(%)errorCount=2||" after the leading "msgs="; an
                // empty table gives "".
                postfix.append("errorType=" + item.getErrorType() + separator + "errorMsg=" + item.getErrorMsg()
                        + separator + item.getNetType() + separator + "errorCount=" + times + "||");
            }

            Logger.debug(logTag, "getExceptioninDbpostfix resultString=" + postfix.toString());
            return postfix.toString();
        } else {
            return "";
        }
    }
}
