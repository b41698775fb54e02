package unnamed;

import com.qihoo.browser.BrowserActivity;

class ModeChangeListener implements CaptivePortalListener {
    final BaseActivity activity;

    ModeChangeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptivePortal(String url, boolean showInNewWindow) {
        CaptivePortalManager.getInstance().handleCaptivePortal(activity, url, showInNewWindow, !(activity instanceof BrowserActivity));
    }
}
