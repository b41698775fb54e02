/*
 * Background thread that copies the system ANR traces file into the traces export directory, then
 * sends a what=2 message to the activity's handler with arg1 set to 1 on success and 0 on failure.
 * When the traces file is missing, it sends nothing.
 */
package unnamed;

import android.os.Message;

import com.qihoo.browser.activity.AboutAndFeedbackActivity;

import java.io.File;

/**
 * ANR traces 导出线程，拷贝文件
 */
public class TracesExportThread extends Thread {
    final AboutAndFeedbackActivity activity;
    public TracesExportThread(AboutAndFeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        File file = new File("/data/anr/traces.txt");
        if (file.exists()) {
            File tracesDirFile = new File(BrowserPaths.tracesDir);
            if (!tracesDirFile.exists()) {
                // mkdirs also creates any missing parent directories.
                tracesDirFile.mkdirs();
            }
            boolean success = FileUtils2.copyFile(file, new File(BrowserPaths.tracesDir, "traces.txt"));
            Message message = AboutAndFeedbackActivity.getHandler(activity).obtainMessage();
            message.what = 2;
            message.arg1 = success ? 1 : 0;
            message.sendToTarget();
        }
    }
}
