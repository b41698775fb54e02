/*
 * Closes the path selector with result code 0, passing any pending download parameter back as the
 * "downloadParam" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class ResultWithParamCloseListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public ResultWithParamCloseListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (DownloadPathSelectorActivity.getDownloadParam(this.activity) != null) {
            intent.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(this.activity));
        }
        // Result code 0 is the value of Activity.RESULT_CANCELED, and the caller reads the extras
        // from the intent.
        this.activity.setResult(0, intent);
        this.activity.finish();
    }
}
