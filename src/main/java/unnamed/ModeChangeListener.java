/*
 * Forwards each portal detection to WifiPortalDetector.showPortalPrompt for the owning activity,
 * with the last argument true unless that activity is a BrowserActivity.
 */
package unnamed;

import com.qihoo.browser.BrowserActivity;

class ModeChangeListener implements WifiDetectListener {
    final BaseActivity activity;

    ModeChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetected(String url, boolean isPortal) {
        WifiPortalDetector.getInstance().showPortalPrompt(activity, url, isPortal, !(activity instanceof BrowserActivity));
    }
}
