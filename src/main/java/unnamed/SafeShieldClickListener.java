/*
 * Click on the safe shield: it always logs an Umeng event and a URL_BAR stat, then sends action
 * 65601570 only if an action listener is set.
 */
package unnamed;

import android.view.View;

class SafeShieldClickListener implements View.OnClickListener {

    final UrlBarView urlBar;

    SafeShieldClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(urlBar.context, "UpBar_Safeshield_OnClick");
        DottingRecorder.report(StatKeys.URL_BAR.create("013"));
        if (urlBar.actionListener != null)
            urlBar.actionListener.onAction(65601570);
    }
}
