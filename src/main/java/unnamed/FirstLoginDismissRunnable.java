/*
 * Posted by FirstLoginClickListener after its delay; it fetches the activity's first-login popup
 * at run time and dismisses it.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

class FirstLoginDismissRunnable implements Runnable {
    final FirstLoginClickListener owner;

    FirstLoginDismissRunnable(FirstLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BrowserActivity.getFirstLoginPopup(this.owner.activity).dismiss();
    }
}
