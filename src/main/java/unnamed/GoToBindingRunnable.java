/*
 * Runnable that starts InfoFromPcBindingActivity from the message list and finishes the list
 * activity, leaving the binding screen in its place.
 */
package unnamed;

import android.content.Intent;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;

public class GoToBindingRunnable implements Runnable {
    final InfoFromPcActivity activity;

    public GoToBindingRunnable(InfoFromPcActivity pcActivity) {
        activity = pcActivity;
    }

    public void run() {
        Intent intent = new Intent(activity, InfoFromPcBindingActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
