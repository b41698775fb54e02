/*
 * Background thread that, every interval, reads the locally stored cloud task ids not yet finished
 * and queries their server state. It then writes the returned status, message number, size and
 * mapped download status back into the same rows. The loop runs until the static running flag is
 * cleared or no pending ids remain. A failed query is logged and tried again after the next sleep.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class OfflineStatusPoller extends Thread {
    public static String TAG = "YunpanThread";
    /**
     * Static and volatile, so setRunning from any thread stops every poller at its next loop
     * check.
     */
    private static volatile boolean running = true;
    private long interval = 3000;
    private Context context;

    public OfflineStatusPoller(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Runs at Android's background thread priority (10).
        Process.setThreadPriority(10);
        while (running) {
            long[] taskIds;
            try {
                taskIds = loadPendingCloudIds();
                if (taskIds.length <= 0) {
                    // Returning here ends run() and so the thread; this loop does not resume when
                    // rows are added later.
                    return;
                }
                RangeListResponse result = OfflineTaskUtils.queryOfflineTasks(this.context, taskIds);
                if (result != null) {
                    updateStatuses(result.ranges);
                }
            } catch (Exception e) {
                CrashLogger.error(TAG, " response error :" + e.getMessage());
            }
            try {
                Thread.sleep(this.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private long[] loadPendingCloudIds() {
        String[] columnNames = new String[]{"cloud_id"};
        String[] conditionValues = new String[]{"0", String.valueOf(3)};
        ArrayList<Long> taskList = new ArrayList();
        // Selects rows with a real cloud id (not "0") whose cloud_status is not 3. Because
        // updateStatus writes the server status into cloud_status, a task that reports 3 drops out
        // of later polls.
        Cursor cursor = this.context.getContentResolver().query(Assertions.CONTENT_URI, columnNames, "cloud_id != ?  AND cloud_status != ? ", conditionValues, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long taskId = cursor.getLong(cursor.getColumnIndex("cloud_id"));
                taskList.add(Long.valueOf(taskId));
                CrashLogger.debug(TAG, "request cloud_id : " + taskId);
            }
            cursor.close();
        }
        long[] ids = new long[taskList.size()];
        for (int i = 0; i < ids.length; i++) {
            CrashLogger.debug(TAG, " request id :" + taskList.get(i));
            ids[i] = ((Long) taskList.get(i)).longValue();
        }
        return ids;
    }

    private void updateStatuses(List<DownloadRange> ranges) {
        if (ranges != null) {
            for (DownloadRange info : ranges) {
                updateStatus(info);
            }
        }
    }

    private void updateStatus(DownloadRange info) {
        ContentValues values = new ContentValues();
        values.put("cloud_status", Integer.valueOf(info.index));
        values.put("cloud_msg", Integer.valueOf(info.state));
        values.put("total_bytes", Long.valueOf(info.end));
        values.put("status", Integer.valueOf(OfflineTasks.mapStatusCode(info.index)));
        // Rows are matched on cloud_id = info.start, the parsed task_id. For example, a range with
        // index 3 writes cloud_status 3 and status 200.
        this.context.getContentResolver().update(Assertions.CONTENT_URI, values, "cloud_id = ? ", new String[]{String.valueOf(info.start)});
        CrashLogger.debug(TAG, " update : id: " + info.start + " status: " + info.index + " msg: " + info.state + " fileSize:" + info.end);
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }
}
