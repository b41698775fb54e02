/*
 * Handles the reply to the log upload that RecordSubmitTask posts, using the task's context,
 * overlay view and window manager. onSuccess counts the upload as done only when the body parses
 * as JSON with errno 0, and otherwise shows the same failure dialog as onFailure. onFinish removes
 * the overlay view.
 */
package unnamed;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.volley.net.listener.INetClientListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

class RecordSubmitCallback implements INetClientListener {

    final RecordSubmitTask task;

    RecordSubmitCallback(RecordSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String statusLine, Object... args) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(statusLine);
            // optInt gives 0 when errno is absent or not a number, so a JSON body without errno
            // also counts as success.
            int uploadStatus = jsonObject.optInt("errno");
            if (0 == uploadStatus) {
                success = true;
            }
        } catch (JSONException e) {
            // A body that is not JSON leaves success false and ends in the failure dialog.
            e.printStackTrace();
        }
        // On success the reminder with the time and verifyId goes to the clipboard, and a long
        // toast follows 3 seconds later.
        if (success) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            ClipboardUtil.copyText(task.context, String.format(task.context.getString(R.string.record_toast_reminder_2), sdf.format(date), SystemInfo.verifyId));
            ToastManager.getInstance().showShort(task.context, R.string.record_upload_success);
            task.view.postDelayed(new DelayedToastTask(this), 3000L);
            DebugReporter.getInstance().onUploaded();
            // The request log is cleared only on this path, so a failed upload keeps it.
            FileLog.clearRequestLog();
        } else {
            DialogUtil.showOkDialog(task.context, R.string.record_upload_failed, R.string.record_dialog_upload_failed);
        }
    }

    @Override
    public void onFailure(int statusCode, Object o) {
        DialogUtil.showOkDialog(task.context, R.string.record_upload_failed, R.string.record_dialog_upload_failed);
    }

    @Override
    public void onFinish() {
        task.windowManager.removeView(task.view);
    }
}
