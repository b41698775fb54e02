/*
 * Runnable that finishes the person center activity and then asks UiHelper to exit to the home
 * screen from it.
 */
package unnamed;

import com.qihoo.browser.activity.PersonCenterActivity;

public class PersonCenterFinishTask implements Runnable {
    final PersonCenterActivity activity;

    public PersonCenterFinishTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
        UiHelper.exitToHome(this.activity);
    }
}
