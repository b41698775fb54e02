/*
 * Records a back click event, then returns the page's taskAwarded value to the caller as a result
 * and closes the page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;

public class TaskDownloadBackListener implements View.OnClickListener {

    final FreeTaskDownloadActivity activity;

    public TaskDownloadBackListener(final FreeTaskDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(activity, "Activity_back_Click");
        // The caller gets this intent only if it started this page with startActivityForResult.
        Intent intent = new Intent();
        // Hands the task award back to the caller under result code 24, then finishes.
        intent.putExtra("task_award", activity.taskAwarded);
        activity.setResult(24, intent);
        activity.finish();
    }
}
