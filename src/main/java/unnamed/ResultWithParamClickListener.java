/*
 * Closes the path selector with result code 0, adding the pending download parameter to the result
 * intent as "downloadParam" when there is one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class ResultWithParamClickListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public ResultWithParamClickListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent();
        // The extra is left out when the activity holds no download parameter, so the caller must
        // handle an intent without it.
        if (DownloadPathSelectorActivity.getDownloadParam(this.activity) != null) {
            intent2.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(this.activity));
        }
        this.activity.setResult(0, intent2);
        this.activity.finish();
    }
}
