/*
 * Sets the share state to 2 and then opens the share dialog with the stored share content and the
 * source "from_list". FreeTrafficCallback.onError reads that state to record a lost share.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

final class ShowFreeDialogTask implements Runnable {


    @Override
    public void run() {
        BrowserActivity activity = AppGlobals.currentActivity;

        if (activity != null) {
            FreeTrafficManager.getInstance().setShareState(2);
            ShareUtil2.showDialog(activity, true, BrowserSettings.getInstance().getShareContent(), "from_list");
        }
    }

}
