/*
 * Closes PCBindManagementActivity when its attached view is clicked; the clicked view is not
 * checked, so every view sharing this listener does the same.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.PCBindManagementActivity;

public class PCBindBackClickListener implements View.OnClickListener {
    final PCBindManagementActivity activity;

    public PCBindBackClickListener(PCBindManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity directly instead of going through onBackPressed.
     */
    public void onClick(View view) {
        this.activity.finish();
    }
}
